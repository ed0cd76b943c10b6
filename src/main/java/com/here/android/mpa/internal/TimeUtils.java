package com.here.android.mpa.internal;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Returns a date instance that is in the future based on the input parameter
     *
     * @param offsetInSeconds number of seconds in the future
     * @return the new future date object
     */
    public static Date dateAfterSeconds(long offsetInSeconds) {
        // Uses long arithmetic, so negative offsets give past dates. Offsets beyond about 9.2e15
        // seconds overflow.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Date().getTime() + offsetInSeconds * 1000);
        return calendar.getTime();
    }
}
