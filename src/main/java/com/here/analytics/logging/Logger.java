/*
 * Sends analytics messages to the platform log at debug, info and warning level, but only after
 * setEnabled(true). Each method tests the shared static switch first, so a disabled logger does
 * nothing.
 */
package com.here.analytics.logging;

import android.util.Log;

public class Logger {
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled;

    /**
     * The switch is static, so the change applies to every later call from any class.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d("analytics", message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i("analytics", message);
        }
    }

    /**
     * All levels use the same "analytics" tag.
     */
    public static void warn(String message) {
        if (enabled) {
            Log.w("analytics", message);
        }
    }
}
