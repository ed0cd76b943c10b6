/*
 * Converts between wall-clock milliseconds and seconds shifted by the default time zone's raw
 * offset.
 */
package com.pelnorix.android.tracking.utils;

import java.util.TimeZone;

public class TimeUtils {

    public static long currentUnixSeconds() {
        // Adds the raw offset, so in a +3 hour zone the result is 10,800 seconds ahead of UTC
        // epoch seconds; daylight saving is not included.
        return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
    }

    public static long secondsToMillis(long seconds) {
        // Reverses currentUnixSeconds by multiplying by 1000 and removing the same raw offset.
        return (seconds * 1000) - (TimeZone.getDefault().getRawOffset());
    }

    public static double currentUnixSecondsFraction() {
        // Plain UTC epoch seconds with a fractional part and no zone shift.
        return ((Long) System.currentTimeMillis()).doubleValue() / 1000;
    }
}
