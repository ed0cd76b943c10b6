package com.draradex.locationengine.dataservice;

/**
 * A timer that ends a sampling period at a fixed interval.
 */
public final class PeriodicTimer {

    /**
     * Called at the end of each period to hand on what was gathered.
     */
    public interface TimerCallback {

        void flush();
    }
}
