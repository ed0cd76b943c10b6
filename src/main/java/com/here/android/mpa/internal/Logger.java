package com.here.android.mpa.internal;

import android.util.Log;

/**
 * The log of the map SDK.
 */
public class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
