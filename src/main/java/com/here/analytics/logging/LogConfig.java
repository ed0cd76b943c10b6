/*
 * Declares the logging levels, from NONE through BASIC and INFO to VERBOSE.
 */
package com.here.analytics.logging;

public class LogConfig {
    // log levels
    public enum LogLevel {NONE, BASIC, INFO, VERBOSE}
}
