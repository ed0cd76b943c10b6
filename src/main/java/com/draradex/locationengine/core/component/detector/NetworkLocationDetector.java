/*
 * Runs one network location request at a time: a NETWORK_LOCATION_DETECTION or
 * WIFI_LOCATION_DETECTION event attaches the sender as parent, registers for network updates and
 * timeouts, and schedules a timeout task. Each update passes through onNetworkLocation, which
 * keeps the best fix seen and counts rejected updates in state; state 3 ends the session. A fix
 * within the accuracy and age limits is then posted to the parent under the request's event name,
 * otherwise onTimeout posts NETWORK_LOCATION_DETECTION_TIMEOUT. Either way the detector stops
 * listening and detaches, and state, bestFix and previousFix are shared by the service callbacks,
 * the timeout task and the message thread.
 */
package com.draradex.locationengine.core.component.detector;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.dataservice.NetworkLocationService;

public final class NetworkLocationDetector extends MessageComponent<DetectionContext> implements
        NetworkLocationService.NetworkListener, NetworkLocationService.TimeoutListener {

    NetworkLocationService locationUpdates;
    TaskScheduler timeoutScheduler;
    Runnable timeoutTask;

    /**
     * Starts at 0 per request and increases by one per rejected update; it becomes 3 after three
     * rejections, on a good fix, or from the timeout task.
     */
    int state;

    /**
     * The sample sent with the request; updates whose time is not later than its time are
     * rejected, and null means a reference time of 0.
     */
    LocationSample previousFix;
    /**
     * Starts as a sentinel with time 0 and maximal accuracy and age, so time 0 later means no real
     * update was kept.
     */
    LocationSample bestFix;

    public NetworkLocationDetector(DetectionContext engine) {
        super(engine);
        this.timeoutScheduler = engine.locationEngine.threadPools.createScheduler("networkLocationDetectTimeoutThreadPool");
        // Forces the session to end: it stops listening, sets state to 3 and judges the best fix
        // so far through onNetworkLocation(null).
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                stopListening();
                state = 3;
                onNetworkLocation(null);
            }
        };
        this.locationUpdates = engine.locationEngine.network;
    }

    /**
     * Unregisters both listeners and cancels the pending timeout; does nothing once onReset has
     * nulled the service or scheduler.
     */
    final void stopListening() {
        NetworkLocationService networkLocationService = locationUpdates;
        TaskScheduler localTimeoutScheduler = timeoutScheduler;
        if (networkLocationService != null && localTimeoutScheduler != null) {
            networkLocationService.removeNetworkListener(this);
            networkLocationService.removeTimeoutListener(this);
            localTimeoutScheduler.cancel();
        }
    }

    @Override
    public final void onNetworkLocation(LocationSample locationSample) {

        new StringBuilder("onNetworkLocationData:").append(state);

        String eventName = this.eventName;
        LocationSample currentBestFix = bestFix;
        MessageComponent parent = this.parent;
        // Returns when no request is running, after the session ended or the detector was reset.
        if (eventName == null || currentBestFix == null || parent == null) {
            return;
        }

        // Identity comparison, so the event string must be the same instance as this literal, as
        // string constants are.
        boolean wifi = eventName == "WIFI_LOCATION_DETECTION";

        // The accuracy limit is 450 for WIFI requests and 1350 otherwise; the age limit is 20000.
        double maxAccuracy = wifi ? 450 : 1350;
        double maxAge = 20 * 1000;

        if (locationSample != null) {

            // E.g. previousFix time 1000 and sample time 1000 give 0, so the update counts as a
            // rejection.
            long timeDiff = locationSample.time - (previousFix != null ? previousFix.time : 0L);

            if (timeDiff <= 0L) {
                ++state;
            }
            else {
                double locationAccuracy = locationSample.accuracy;
                long locationAge = locationSample.age;

                // E.g. a WIFI update with accuracy 500 exceeds 450 and is rejected, but still
                // replaces bestFix when its accuracy is no worse and its age strictly lower; the
                // first one always beats the sentinel unless its age is Long.MAX_VALUE.
                if (!(locationAccuracy <= maxAccuracy && locationAge <= maxAge)) {
                    // Filter out network locations with bad accuracy or age
                    new StringBuilder("filtered network location:accuracy=").append(locationAccuracy)
                            .append(",age=").append(locationAge);

                    if (locationAccuracy <= currentBestFix.accuracy && locationAge < currentBestFix.age) {
                        bestFix = locationSample;
                    }

                    ++state;
                }
                else {
                    bestFix = locationSample;
                    state = 3; // Short circuit on first good result
                }
            }
        }

        // Reached after a good fix, the third rejected update, or the timeout task.
        if (state == 3) {

            LocationSample localBestFix = bestFix;
            // Listening stops before posting so no further updates arrive for this session.
            stopListening();

            // Any kept update has a time above previousFix's time and so above 0, so time 0 means
            // only the sentinel remains and the session ends as a timeout.
            if (localBestFix.time > 0) {

                double locationAccuracy = localBestFix.accuracy;
                long locationAge = localBestFix.age;

                // A best fix kept from rejected updates still fails these limits, which sends it
                // down the timeout path.
                if (locationAccuracy <= maxAccuracy && locationAge <= maxAge) {
                    new StringBuilder("currentNetworkLocation=").append(localBestFix.time)
                            .append(", ")
                            .append(
                                    LocationSample.providerName(localBestFix.provider))
                            .append(", ")
                            .append(
                                    localBestFix.latitude)
                            .append(", ")
                            .append(
                                    localBestFix.longitude)
                            .append(", ")
                            .append(
                                    localBestFix.altitude)
                            .append(", ")
                            .append(
                                    localBestFix.bearing)
                            .append(", ")
                            .append(
                                    localBestFix.speed)
                            .append(", ")
                            .append(
                                    localBestFix.accuracy)
                            .append(", ")
                            .append(
                                    localBestFix.age);

                    // Detaching first makes later updates return early and onTimeout do nothing;
                    // the parent captured above still receives the fix.
                    attach(null, null);
                    postTo(parent, eventName, localBestFix);
                }
                else {

                    // Filter out network locations with bad accuracy or age
                    new StringBuilder("filtered best network location:accuracy=").append(locationAccuracy)
                            .append(",age=").append(locationAge);

                    // The parent is still attached here, so onTimeout posts the timeout event.
                    onTimeout();
                }
            }
            else {
                onTimeout();
            }
        }
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        if (!(event == "NETWORK_LOCATION_DETECTION" || event == "WIFI_LOCATION_DETECTION")) {
            return;
        }
        TaskScheduler localTimeoutScheduler = timeoutScheduler;
        if (localTimeoutScheduler == null) {
            return;
        }

        // The request data must be a LocationSample or null; anything else makes this cast throw.
        previousFix = (LocationSample) data;
        state = 0;

        bestFix = new LocationSample();
        bestFix.accuracy = Double.MAX_VALUE;
        bestFix.age = Long.MAX_VALUE;

        // While attached, handleEvent routes further requests to the empty onParentEvent, so a new
        // request is ignored until the current session ends.
        attach(caller, event);
        // Any timeout left from an earlier request is cancelled before a new one is scheduled.
        localTimeoutScheduler.cancel();
        NetworkLocationService service = locationUpdates;
        TaskScheduler scheduler = timeoutScheduler;
        Runnable timeoutTask = this.timeoutTask;

        if (service != null && scheduler != null && timeoutTask != null) {
            service.addNetworkListener(this);
            service.addTimeoutListener(this);
            // The delay is 3 * 60 * 1000 = 180000.
            scheduler.schedule(timeoutTask, 3 * 60 * 1000L);
        }
    }

    /**
     * Called by the service as a timeout listener and internally; it reports only while attached
     * and detaches, so each session reports at most once.
     */
    @Override
    public final void onTimeout() {
        MessageComponent parent = this.parent;
        if (parent != null) {
            stopListening();
            attach(null, null);
            postTo(parent, "NETWORK_LOCATION_DETECTION_TIMEOUT", null);
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
    }

    /**
     * Runs from dispose; after it, stopListening and onUnhandledEvent find null fields and do
     * nothing.
     */
    @Override
    protected final void onReset() {
        bestFix = null;
        previousFix = null;

        NetworkLocationService localLocationUpdates = locationUpdates;
        if (localLocationUpdates != null) {
            localLocationUpdates.removeNetworkListener(this);
            localLocationUpdates.removeTimeoutListener(this);
            locationUpdates = null;
        }

        timeoutTask = null;

        TaskScheduler localTimeoutScheduler = this.timeoutScheduler;
        if (localTimeoutScheduler != null) {
            localTimeoutScheduler.shutdown();
            timeoutScheduler = null;
        }
    }

}
