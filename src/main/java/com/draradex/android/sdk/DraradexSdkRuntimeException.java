/*
 * Unchecked exception that carries a numeric status code, with a helper that turns any exception
 * into one.
 */
package com.draradex.android.sdk;

/**
 * <p>
 * Unchecked error of the Draradex SDK, with an HTTP-like status code (401 licence, 500 invalid
 *    parameter or system error).
 * </p>
 */
public class DraradexSdkRuntimeException extends RuntimeException {

    final int code;

    public DraradexSdkRuntimeException(int code, String message) {

        super(message);

        this.code = code;
    }

    public int getCode() {

        return code;
    }

    /**
     * Rethrows an SDK exception as it is; any other exception becomes a 500 with its message.
     */
    public static void throwDraradexSdkRuntimeException(Exception e) {

        // The helper never returns normally. It rethrows an SDK exception unchanged, or wraps any
        // other exception into a new one.
        if (e instanceof DraradexSdkRuntimeException) {

            throw (DraradexSdkRuntimeException) e;
        }

        // Only the message is carried over, not the cause. An exception without a message gives a
        // 500 with a null message.
        throw new DraradexSdkRuntimeException(500, e.getMessage());
    }
}
