/*
 * Immutable record of an engine error, made from an exception or from a plain message. It is
 * stamped with the wall-clock time at which it was created.
 */
package com.draradex.locationengine.core.model;

/**
 * An error met by the engine: its time, message and cause, if any.
 */
public final class ErrorReport {

    /**
     * Milliseconds taken when the report is built.
     */
    public final long time = System.currentTimeMillis();

    public final String message;

    public final Exception exception;

    public ErrorReport(Exception exception) {
        this.exception = exception;
        // A null exception gives the message "null".
        this.message = String.valueOf(exception);
    }

    public ErrorReport(String message) {
        this.exception = null;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorReport{time=" + time + ", message=" + message + "}";
    }
}
