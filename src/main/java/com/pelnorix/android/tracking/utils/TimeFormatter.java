/*
 * Formats a millisecond epoch timestamp as ISO-style local time with a numeric zone offset.
 */
package com.pelnorix.android.tracking.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(long timestamp) {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads;
        // ZZ prints the offset in a form like "+0300".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }
}
