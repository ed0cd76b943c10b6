/*
 * Gives each data service a two-level lifecycle. activate and deactivate wrap the owner's hooks
 * around a start or a stop, and startService and stopService flip the running flag so the start
 * and stop hooks run only on a real change. The start path runs onStart, which by default calls
 * onEvent; the stop path runs onStop, which by default calls onEventStopped. Wake lock acquire and
 * release, listener requests and destroy all end in these same two methods.
 */
package com.draradex.locationengine.core;

import java.util.Map;

/**
 * Base of the engine's data services. A service is activated and deactivated by its owner, and
 * started and stopped on request of its listeners; subclasses hook the start and stop of their
 * data source and the release of their resources.
 */
public abstract class LocationService {

    /**
     * true between a start and the following stop
     */
    protected volatile boolean running;

    /**
     * Activates the service: {@link #onActivate(Map)}, then a start.
     */
    public final void activate() {
        // onActivate runs before the start so a subclass can prepare what its data source needs;
        // both hooks are always given null here.
        onActivate(null);
        startService();
    }

    /**
     * Deactivates the service: a stop, then {@link #onDeactivate(Map)}.
     */
    public final void deactivate() {
        // This is the reverse of activate: the data source is stopped before onDeactivate undoes
        // what onActivate set up.
        stopService();
        onDeactivate(null);
    }

    protected void onActivate(Map<String, Object> params) {
    }

    protected void onDeactivate(Map<String, Object> params) {
    }

    /**
     * Starts the service unless it is running.
     */
    public void startService() {
        // Guarded by running, so a second start, for example a wake lock acquire after activate,
        // does not call onStart again.
        if (!running) {
            running = true;
            onStart((Map<String, Object>) null);
        }
    }

    /**
     * Stops the service if it is running.
     */
    public void stopService() {
        // Likewise, a stop while the service is not running, such as deactivate after destroy,
        // skips onStop.
        if (running) {
            running = false;
            onStop((Map<String, Object>) null);
        }
    }

    protected final void requestStart() {
        startService();
    }

    protected final void requestStop() {
        stopService();
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Called on start; services start their data source here or in {@link #onEvent(Map)}.
     */
    protected void onStart(Map<String, Object> params) {
        onEvent(params);
    }

    /**
     * Called on stop; services stop their data source here or in {@link #onEventStopped(Map)}.
     */
    protected void onStop(Map<String, Object> params) {
        onEventStopped(params);
    }

    /**
     * Starts the data source.
     */
    protected void onEvent(Map<String, Object> params) {
    }

    /**
     * Stops the data source.
     */
    protected void onEventStopped(Map<String, Object> params) {
    }

    /**
     * Starts the data source of a service whose start hook takes this name.
     */
    protected void start(Map<String, Object> params) {
    }

    /**
     * Stops the data source of a service whose stop hook takes this name.
     */
    protected void stop(Map<String, Object> params) {
    }

    /**
     * Starts the data source for the event the parameters name.
     */
    public void dispatchEvent(Map<String, Object> params) {
        // Unlike startService, this reaches onEvent directly, without checking or changing
        // running.
        onEvent(params);
    }

    /**
     * Stops the data source for the event the parameters name.
     */
    public void resetEvent(Map<String, Object> params) {
        onEventStopped(params);
    }

    /**
     * Called when the first wake lock holder appears: the service starts.
     */
    protected void onAcquire() {
        startService();
    }

    /**
     * Called when the last wake lock holder has gone: the service stops.
     */
    protected void onRelease() {
        stopService();
    }

    /**
     * Frees the service's listeners and resources.
     */
    protected void release() {
    }

    /**
     * Frees the resources of a service whose release hook takes this name.
     */
    protected void cleanup() {
    }

    /**
     * Stops the service and frees it; it does nothing afterwards.
     */
    public void destroy() {
        // The service is stopped first so the data source is quiet before release and cleanup free
        // its listeners and resources.
        stopService();
        release();
        cleanup();
    }

    /**
     * Deactivates the service; it can be started again.
     */
    public final void stop() {
        deactivate();
    }
}
