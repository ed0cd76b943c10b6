/*
 * A nonzero millisecond timestamp is stale once it is more than two hours old; zero is never
 * stale.
 */
package com.pelnorix.android.tracking.base;

class TimeoutChecker {

    private static final long MILIS_IN_HOUR = 1000 * 60 * 60;

    static boolean isStale(long timestamp) {
        return timestamp != 0 && System.currentTimeMillis() - timestamp > 2 * MILIS_IN_HOUR;
    }

}
