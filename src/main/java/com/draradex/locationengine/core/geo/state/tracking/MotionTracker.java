/*
 * Runs a tracking session as a message component. A start event registers this as a route
 * listener, then starts the tracker service and a still timer. Each route the service reports is
 * re-posted to the component and forwarded to the caller. When the timer fires, the session ends.
 * Only routes at MOVING_SPEED or more push the timer back, so the session ends two minutes after
 * the last moving location.
 */
package com.draradex.locationengine.core.geo.state.tracking;

import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.mapmatch.route.InVehicleLocation;
import com.draradex.locationengine.mapmatch.LocationEngine;
import com.draradex.locationengine.mapmatch.TrackerService;

import java.util.Queue;

/**
 * The tracking state. Posted "TRACKER_START", it runs the tracker service and posts each of its
 * in-vehicle locations back as "TRACKER_UPDATE"; once no location has shown the vehicle moving
 * for STILL_TIMEOUT, it stops the service and posts "TRACKER_END".
 */
public final class MotionTracker extends MessageComponent<LocationEngine> implements TrackerService.RouteListener {

    /**
     * without movement for this long, in milliseconds, the vehicle has stopped
     */
    static final long STILL_TIMEOUT = 120000L;

    /**
     * the speed from which a location shows movement, in meters per second
     */
    static final double MOVING_SPEED = 1.0;

    /**
     * Set to null by onReset; every handler checks for null, so events after a reset do nothing.
     */
    TrackerService trackerService;

    TaskScheduler scheduler;

    Runnable stillTask;

    public MotionTracker(LocationEngine engine) {
        super(engine);
        this.trackerService = new TrackerService();
        this.trackerService.attach(engine);
        this.scheduler = engine.context.threadPoolFactory.createScheduler("trackerStillThreadPool");
        // Posting TRACKER_STILL here, instead of stopping directly, sends the stop through the
        // TRACKER_STILL branch of onParentEvent.
        this.stillTask = new Runnable() {
            @Override
            public final void run() {
                MotionTracker.this.post(MotionTracker.this, "TRACKER_STILL", null);
            }
        };
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        TrackerService trackerService = this.trackerService;
        TaskScheduler scheduler = this.scheduler;
        if (event == "TRACKER_START" && trackerService != null && scheduler != null) {
            attach(caller, event);
            // the service drops its listeners on each stop
            Queue<TrackerService.RouteListener> listeners = trackerService.listeners3;
            // Re-adding on every start keeps route updates coming in a later session after a stop
            // has cleared the listeners.
            if (listeners != null) {
                listeners.add(this);
            }
            trackerService.startService();
            scheduler.start();
            // The first still deadline is set at start, so a vehicle that never reaches
            // MOVING_SPEED ends the session after 120000 ms.
            scheduler.schedule(stillTask, STILL_TIMEOUT);
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        TrackerService trackerService = this.trackerService;
        TaskScheduler scheduler = this.scheduler;
        if (trackerService == null || scheduler == null) {
            return;
        }
        if (event == "TRACKER_ROUTE") {
            InVehicleLocation route = (InVehicleLocation) data;
            // Example: 0.8 m/s leaves the deadline as it is, while 1.0 m/s moves it to two minutes
            // from now; the location is forwarded either way.
            if (route.speed >= MOVING_SPEED) {
                scheduler.schedule(stillTask, STILL_TIMEOUT);
            }
            postTo(caller, "TRACKER_UPDATE", route);
        } else if (event == "TRACKER_STILL") {
            // Teardown order: stop the timer, stop the service, detach, and only then tell the
            // caller the session ended.
            scheduler.stop();
            trackerService.stopService();
            attach(null, null);
            postTo(caller, "TRACKER_END", null);
        }
    }

    @Override
    public final void onRouteUpdate(InVehicleLocation route) {
        // Re-posting hands the route to the component's own event handling instead of acting
        // inside the service's callback.
        post(this, "TRACKER_ROUTE", route);
    }

    @Override
    protected final void onReset() {
        TaskScheduler scheduler = this.scheduler;
        if (scheduler != null) {
            scheduler.shutdown();
            this.scheduler = null;
        }
        TrackerService trackerService = this.trackerService;
        if (trackerService != null) {
            trackerService.destroy();
            this.trackerService = null;
        }
        this.stillTask = null;
    }
}
