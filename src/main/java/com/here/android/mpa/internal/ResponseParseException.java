/*
 * A ContentException that carries only a message.
 */
package com.here.android.mpa.internal;

/**
 * A search reply that can't be parsed.
 */
public class ResponseParseException extends ContentException {

    public ResponseParseException(String message) {
        super(message);
    }
}
