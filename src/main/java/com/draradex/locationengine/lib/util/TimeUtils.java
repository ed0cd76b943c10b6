/*
 * Static time helpers for the location engine; the class can't be instantiated.
 */
package com.draradex.locationengine.lib.util;

import android.os.SystemClock;

/**
 * Time conversions.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Converts the time of a sensor event, in nanoseconds since boot, to milliseconds of the wall
     * clock.
     */
    public static long toMillis(long eventNanos) {
        // Shifts the wall clock by how long ago the event happened on the boot clock. An event
        // 2,500,000,000 ns before now gives the current millis minus 2500, and the division drops
        // any sub-millisecond part.
        return System.currentTimeMillis() + (eventNanos - SystemClock.elapsedRealtimeNanos()) / 1000000L;
    }
}
