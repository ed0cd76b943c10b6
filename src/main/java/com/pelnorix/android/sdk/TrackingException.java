/*
 * A checked exception for an SDK server call that carries a numeric code alongside the message.
 */
package com.pelnorix.android.sdk;

/**
 * Error of an SDK server call: the code and message of the server's error or result, or -1 when
 * the response is empty.
 */
public class TrackingException extends Exception {

    private final int code;

    public TrackingException(int code, String message) {
        super(message);
        // The code is stored as given and read back with getCode.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
