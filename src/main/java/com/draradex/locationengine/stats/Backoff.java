/*
 * Static helpers: a delay that shrinks with each attempt, and a pass-through to TimeUtils for
 * sensor timestamps.
 */
package com.draradex.locationengine.stats;

import com.draradex.locationengine.lib.util.TimeUtils;

/**
 * Back-off arithmetic and the time unit of sensor timestamps.
 */
public final class Backoff {

    private Backoff() {
    }

    /**
     * Exponential back-off: the part of maxDelay still left after the given number of attempts,
     * maxDelay * e^(-margin * attempts). For example, 600000 ms with margin 0.025 gives 585185
     * after one attempt and 467280 after ten, so maxDelay minus it grows with the attempts.
     */
    public static long compute(long maxDelay, double margin, int attempts) {
        // Negative attempts count as zero, which gives maxDelay itself, and a margin of 0 keeps
        // every result at maxDelay. The cast truncates toward zero.
        return (long) (maxDelay * Math.exp(-margin * Math.max(attempts, 0)));
    }

    /**
     * Converts a sensor timestamp, in nanoseconds since boot, to milliseconds of the wall clock,
     * the time base of the sample windows.
     */
    public static long toMillis(long nanos) {
        return TimeUtils.toMillis(nanos);
    }
}
