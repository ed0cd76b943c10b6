/*
 * Severity levels; logWithLevel writes only ERROR messages to file.
 */
package com.pelnorix.android.tracking.data.logs;

public enum LogLevel {
    INFO,
    DEBUG,
    ERROR
}
