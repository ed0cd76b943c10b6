package com.draradex.locationengine.mapmatch;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.core.mapmatch.network.RoadNetwork;
import com.draradex.locationengine.core.mapmatch.model.Candidate;
import com.draradex.locationengine.core.mapmatch.route.InVehicleLocation;
import com.draradex.locationengine.core.mapmatch.route.Track;
import com.draradex.locationengine.core.concurrent.MessageService;
import com.draradex.locationengine.core.concurrent.SerialExecutor;
import com.draradex.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * represents location engine tracker service
 *
 */
public final class TrackerService extends MessageService implements LocationDataService.LocationListener2, LocationDataService.TimeoutListener {
    /**
     * receives route updates
     */
    public interface RouteListener {
        /**
         * dispatched on route change
         *
         * @param route
         */
        void onRouteUpdate(final InVehicleLocation route);
    }

    /**
     * indicates latest fix
     */
    LocationSample latestFix;
    /**
     * last route dispatch time
     */
    AtomicLong lastUpdateMillis = new AtomicLong(0);

    /**
     * last request time
     */
    AtomicLong lastRequestMillis = new AtomicLong(0);

    /**
     * represents parent engine
     */
    LocationEngine engine;

    /**
     * executor for route evaluations
     */
    SerialExecutor threadPool;

    /**
     * route evaluator
     */
    RoadNetwork th;

    /**
     * tracker parameters
     */
    PathTracker tuning;

    /**
     * represents source of location updates(s)
     */
    LocationDataService trackerSource;

    /**
     * pending callbacks
     */
    Queue<Object> pendingCallbacks = new ConcurrentLinkedQueue<Object>();

    /**
     * registered route listener services
     */
    public Queue<RouteListener> listeners3 = new ConcurrentLinkedQueue<RouteListener>();

    /**
     * represents latest road snap
     */
    InVehicleLocation bestRoute;

    /**
     * represents wake lock service
     */
    WakeLockDataService serviceManager;

    /**
     * evaluates the latest fix
     */
    Runnable updateTask;

    /**
     * counters reset on service start
     */
    int eventCount, lastIndex, batchSize;

    /**
     * reset on service start
     */
    long lastFixTimeMillis;

    /**
     * create new instance
     */
    public TrackerService() {
        // intialize base
        super("LocationEngineTrackerService");
    }

    /**
     * execute update task
     */
    private void dispatchRoute(final InVehicleLocation routeCandidate) {
        // complete operation
        final AtomicLong lastUpdateMillis = this.lastUpdateMillis;
        // Both fields are set to null in release, so a dispatch that arrives after
        // release does nothing.
        final Queue<RouteListener> listeners3 = this.listeners3;
        if (null != lastUpdateMillis && null != listeners3) {
            // update now
            lastUpdateMillis.set(System.currentTimeMillis());
            // The route is recorded even when no listener is registered, so the next filterRoute
            // still measures time from it.
            bestRoute = routeCandidate;

            // ensure route list is populated
            if (null == routeCandidate.routes) {
                // Listeners can rely on routes being non-null; a direct fix dispatch carries a
                // one-element list holding the fix itself.
                final List<InVehicleLocation> routeCandidates0 = new ArrayList<InVehicleLocation>(1);
                routeCandidates0.add(routeCandidate);
                routeCandidate.routes = routeCandidates0;
            }

            // notify any clients
            synchronized (listeners3) {
                // A listener that throws is logged and skipped, so the remaining listeners still
                // receive the update.
                for (final RouteListener listener : listeners3)
                    // guard against throwable
                    try {
                        listener.onRouteUpdate(routeCandidate);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        ExceptionLogger.logException("LocationEngineTrackerService", ex);
                    }
            }
        }
    }

    /**
     * register with the location source
     */
    private void attach() {
        // ensure required facades are available
        final LocationDataService trackerSource = this.trackerSource;
        if (null != trackerSource) {
            trackerSource.addLocationListener(this);

            trackerSource.addTimeoutListener((LocationDataService.TimeoutListener) this);
        }
    }

    /**
     * unregister from the location source
     */
    private void detach() {
        // ensure required facades are available
        final LocationDataService trackerSource = this.trackerSource;
        if (null != trackerSource) {
            trackerSource.removeLocationListener(this);

            trackerSource.removeTimeoutListener((LocationDataService.TimeoutListener) this);
        }
    }

    @Override
    public final void onAttach(final ServiceContext context) {
        // capture parent
        final LocationEngine engine = (LocationEngine) context;
        // The context is cast without a check, so this service has to be started by a
        // LocationEngine.
        this.engine = engine;

        // get update executor
        threadPool = engine.context.threadPoolFactory.createSerialExecutor("trackerUpdateThreadPool");

        // create update task
        this.updateTask = new Runnable() {
            // The task reads latestFix when it runs, not when it is queued, so it always evaluates
            // the newest fix.
            @Override
            public void run() {
                // ensure fix is available
                final LocationSample fixSnapshot = latestFix;
                final RoadNetwork roadNetwork = th;
                if (null != fixSnapshot && null != roadNetwork) {
                    // filter and update
                    filterRoute(roadNetwork.evaluate(fixSnapshot));
                }
            }
        };

        // get location source
        this.trackerSource = engine.context.locationDataService;

        // services
        this.th = engine.roadNetwork;
        this.serviceManager = engine.context.wakeLockDataService;
    }

    @Override
    public final void onLocation(LocationSample fix) {
        // get required facades
        final RoadNetwork th = this.th;
        final PathTracker tuning = this.tuning;
        final AtomicLong lastRequestMillis = this.lastRequestMillis;
        final SerialExecutor threadPool = this.threadPool;
        final Runnable updateTask = this.updateTask;

        // ensure task is available
        if (null == th || null == tuning || null == lastRequestMillis || null == threadPool || null == updateTask || null == fix || fix.age > 15000L)
            return;

        // update road network position
        th.updatePosition(fix.latitude, fix.longitude);

        // determine if initial request?
        if (!(tuning.maxLatency > 0D) && 0 != lastRequestMillis.get() && System.currentTimeMillis() - lastRequestMillis.get() > 1000L) {
            // use fix directly
            dispatchRoute(new InVehicleLocation(fix));

            // exit now
            return;
        }

        // update fix
        latestFix = fix;

        // cancel prior task
        threadPool.cancel();

        // start snap task
        threadPool.execute(updateTask);
    }

    /**
     * filters candidates older than the latest route and dispatches the result
     */
    protected final void filterRoute(final List<Candidate> trail) {
        // extract required facades
        final RoadNetwork th = this.th;
        if (th != null) {
            // determine if there are any candidates
            final int candidateCount = null == trail ? 0 : trail.size();
            // A null or empty trail dispatches nothing, so bestRoute keeps its previous value.
            if (candidateCount > 0) {
                // determine time for latest route
                final List<Track> filteredCandidates = new ArrayList<Track>();
                long highTimeSeconds = 0;
                // Without a prior route the time floor starts at 0, so every candidate with a
                // positive time passes the first check.
                if (bestRoute != null)
                    highTimeSeconds = bestRoute.time;

                // filter evaluators
                for (int candidateIndex = 0; candidateIndex < candidateCount; candidateIndex++) {
                    // get current and next evaluator
                    final Candidate evaluator = trail.get(candidateIndex);
                    // Candidate times are scaled from seconds to milliseconds: 12.5 s becomes
                    // 12500. The value is then compared with InVehicleLocation.time and the track times, which
                    // are in milliseconds.
                    long timeSeconds0 = (long) (evaluator.getTimeSeconds() * 1000.0);
                    final long timeSeconds1;
                    if (candidateIndex + 1 < candidateCount - 1) {
                        timeSeconds1 = (long) (1000.0 * trail.get(candidateIndex + 1).getTimeSeconds());
                    } else {
                        // With no successor to bound it, the upper limit is Long.MAX_VALUE, so
                        // only the lower bound applies.
                        timeSeconds1 = Long.MAX_VALUE;
                    }

                    // determine if current evaluator is newer than latest route
                    if (timeSeconds0 > highTimeSeconds && timeSeconds0 < timeSeconds1) {
                        // determine if any tracks
                        final List<Track> tracks = th.getTracks(evaluator);
                        final int trackCount = null == tracks ? 0 : tracks.size();
                        if (trackCount > 0) {
                            // extract tracks from prior clock cycles
                            for (int trackSampleIndex = 0; trackSampleIndex < trackCount; trackSampleIndex++) {
                                // get current an next track
                                final Track track0 = tracks.get(trackSampleIndex);
                                final long timeSeconds2 = track0.getTimeMillis();
                                final long timeSeconds3;
                                if (trackSampleIndex + 1 < trackCount - 1) {
                                    timeSeconds3 = tracks.get(trackSampleIndex + 1).getTimeMillis();
                                } else {
                                    // The last track is bounded by its own candidate's time, so no
                                    // track can be placed after the candidate that owns it.
                                    timeSeconds3 = timeSeconds0;
                                }

                                // determine if current route is still valid?
                                if (timeSeconds2 > highTimeSeconds && timeSeconds2 < timeSeconds3) {
                                    filteredCandidates.add(track0);
                                    // Raising the floor after each accepted track keeps
                                    // filteredCandidates strictly increasing in time.
                                    highTimeSeconds = timeSeconds2;
                                } else {
                                    new StringBuilder().append("filtered[old route]=").append(track0.getLatitude()).append(",").append(track0.getLongitude())
                                            .append(",").append(highTimeSeconds).append(",").append(timeSeconds2).append(",").append(timeSeconds3)
                                            .append(",").append(timeSeconds0).append(",").append(this.bestRoute != null ? this.bestRoute.time : 0L);
                                }
                            }
                        }

                        // add new evaluator
                        filteredCandidates.add(new Track(evaluator));
                        // The candidate is appended after its tracks, and its time becomes the
                        // floor for the next candidate.
                        highTimeSeconds = timeSeconds0;
                    } else {
                        new StringBuilder().append("filtered[old eval]=").append(evaluator.getLatitude()).append(",").append(evaluator.getLongitude());
                    }
                }

                // get indexed candidates
                int filteredCandidateCount0 = filteredCandidates.size();
                if (filteredCandidateCount0 > 0) {
                    int filteredCandidateIndex = filteredCandidateCount0 - 1;
                    // The newest accepted entry, the last one added, becomes the dispatched route
                    // before duplicates are removed.
                    final InVehicleLocation bestRoute = new InVehicleLocation(filteredCandidates.get(filteredCandidateIndex));

                    // remove duplicate coordinates, keeping the latest
                    final Set<String> coords = new HashSet<String>();
                    String coord0 = "";
                    // The walk runs from newest to oldest, so for repeated coordinates the newest
                    // copy is kept. Removing at the current index does not shift the entries still
                    // to be visited.
                    for (; filteredCandidateIndex >= 0; --filteredCandidateIndex) {
                        // get candidate
                        Track candidate = filteredCandidates.get(filteredCandidateIndex);

                        // remove candidate if duplicate
                        coord0 = candidate.latitude + "," + candidate.longitude;
                        // Coordinates are compared as exact decimal strings, so positions
                        // differing by any fraction count as distinct.
                        if (!coords.add(coord0)) {
                            filteredCandidates.remove(filteredCandidateIndex);
                            filteredCandidateCount0--;
                        }
                    }

                    // convert tracks to routes
                    List<InVehicleLocation> routeCandidates2 = new ArrayList<InVehicleLocation>();
                    // The count was decremented for each removal, so it matches the list size
                    // after deduplication.
                    for (filteredCandidateIndex = 0; filteredCandidateIndex < filteredCandidateCount0; filteredCandidateIndex++) {
                        // get buffered track
                        final Track track = filteredCandidates.get(filteredCandidateIndex);
                        routeCandidates2.add(new InVehicleLocation(track));
                    }

                    // dispatch best route
                    bestRoute.routes = routeCandidates2;
                    dispatchRoute(bestRoute);
                }
            }
        }
    }

    @Override
    protected final void onEvent(final Map properties) {
        // get required facades
        final WakeLockDataService serviceManager = this.serviceManager;
        final LocationEngine engine = this.engine;
        final SerialExecutor threadPool = this.threadPool;
        // Startup is skipped unless onAttach has already supplied the wake lock service, the engine
        // and the executor.
        if (null != serviceManager && null != engine && null != threadPool) {
            // acquire wake lock
            serviceManager.acquire("LocationEngineTrackerService");

            // reset state
            latestFix = null;
            bestRoute = null;
            eventCount = 0;
            lastIndex = 0;
            batchSize = 0;
            lastFixTimeMillis = 0;

            // load parameters
            tuning = new PathTracker(engine);
            new StringBuilder().append("maxLatency=").append(tuning.maxLatency);

            // prepare for active service
            threadPool.activate();

            // register with location source
            attach();
        }
    }

    @Override
    protected final void release() {
        lastUpdateMillis = null;
        lastRequestMillis = null;
        // After shutdown the executor is nulled, so later onLocation and onEventStopped calls skip
        // it through their null checks.
        if (null != threadPool) {
            threadPool.shutdown();
            threadPool = null;
        }
        this.trackerSource = null;
        this.engine = null;
        this.latestFix = null;
        this.bestRoute = null;
        if (null != this.pendingCallbacks) {
            this.pendingCallbacks.clear();
            this.pendingCallbacks = null;
        }
        if (null != this.listeners3) {
            this.listeners3.clear();
            this.listeners3 = null;
        }
        this.th = null;
        this.updateTask = null;
        this.tuning = null;
        this.serviceManager = null;
    }

    @Override
    protected final void onEventStopped(final Map properties) {
        // get reference to listeners
        final Queue<RouteListener> listeners3 = this.listeners3;
        final SerialExecutor threadPool = this.threadPool;
        final WakeLockDataService serviceManager = this.serviceManager;

        // release engine if running
        if (null != listeners3 && null != threadPool && null != serviceManager) {
            // release service
            listeners3.clear();

            // unregister from location source
            detach();

            // disable service now
            threadPool.deactivate();

            // release wake lock
            serviceManager.release("LocationEngineTrackerService");
        }
    }

    /**
     * walks the pending callbacks
     */
    protected final void drainPending() {
        // drain pending listeners
        final Queue<Object> pendingListeners = pendingCallbacks;
        if (null != pendingListeners)
            synchronized (pendingListeners) {
                // Each entry is only advanced over, not invoked. An exception from the iterator is
                // logged, and the walk continues.
                for (Iterator<Object> i = pendingListeners.iterator(); i.hasNext(); )
                    // guard against listeners throwing
                    try {
                        i.next();
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        ExceptionLogger.logException("LocationEngineTrackerService", ex);
                    }
            }
    }

    @Override
    public final void onTimeout2() {
        // reset listeners
        detach();
        attach();
    }
}
