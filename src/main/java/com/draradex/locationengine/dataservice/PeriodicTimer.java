/*
 * State for fixed-interval sampling. windowEnd marks where the current period ends, and sum and
 * count accumulate its readings. Listener and TimerCallback are the hooks that are told when a
 * period ends.
 */
package com.draradex.locationengine.dataservice;

/**
 * A timer that ends a sampling period at a fixed interval, with the sum and count of the readings
 * of the current period.
 */
public final class PeriodicTimer {

    /**
     * Called at the end of each period to hand on what was gathered.
     */
    public interface TimerCallback {
        void flush();
    }

    /**
     * Told when a period with readings has ended.
     */
    public interface Listener {
        void onPeriod();
    }

    public Listener listener;

    /**
     * end of the current period, in milliseconds
     */
    public long windowEnd;

    public double sum;

    public int count;
}
