package com.draradex.locationengine.stats;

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
        return (long) (maxDelay * Math.exp(-margin * Math.max(attempts, 0)));
    }

    /**
     * Converts a sensor timestamp, in nanoseconds, to milliseconds.
     */
    public static long toMillis(long nanos) {
        return nanos / 1000000L;
    }
}
