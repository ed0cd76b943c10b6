/*
 * Static wrappers over android.util.Log behind a single switch: NONE silences every call and ALL
 * lets every call through, with no levels in between. Every message except those given to logError
 * passes through format, so a message given arguments must be a valid format string for them.
 */
package com.here.android.mpa.internal;

import android.util.Log;

/**
 * The log of the map SDK. A message with arguments is a format string for them.
 */
public class Logger {

    public enum LogLevel {
        NONE,
        ALL
    }

    /**
     * Starts at ALL, so every call logs until the level is changed.
     */
    private static LogLevel logLevel = LogLevel.ALL;

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public static void error(String tag, String message, Object... args) {
        if (logLevel != LogLevel.NONE) {
            Log.e(tag, format(message, args));
        }
    }

    public static void warning(String tag, String message, Object... args) {
        if (logLevel != LogLevel.NONE) {
            Log.w(tag, format(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (logLevel != LogLevel.NONE) {
            Log.i(tag, format(message, args));
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (logLevel != LogLevel.NONE) {
            Log.d(tag, format(message, args));
        }
    }

    public static void verbose(String tag, String message, Object... args) {
        if (logLevel != LogLevel.NONE) {
            Log.v(tag, format(message, args));
        }
    }

    public static void log(String tag, String message, Object... args) {
        // Identical to debug.
        debug(tag, message, args);
    }

    public static void logError(String tag, String message, Exception e) {
        if (logLevel != LogLevel.NONE) {
            // Logs the exception's stack trace with the message; the message is not formatted.
            Log.e(tag, message, e);
        }
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is logged as it is, so a literal "%" needs no escaping.
        // With arguments, String.format runs, and a pattern that does not match them throws
        // IllegalFormatException.
        return args.length == 0 ? message : String.format(message, args);
    }
}
