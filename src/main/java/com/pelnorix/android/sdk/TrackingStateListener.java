package com.pelnorix.android.sdk;

/**
 * Callbacks for tracking start and stop, registered through Tracking.registerCallback.
 */
public interface TrackingStateListener {

    /**
     * Callback with notification about tracking has started
     */
    void onStartTracking();

    /**
     * Callback with notification about tracking has stopped
     */
    void onStopTracking();

}
