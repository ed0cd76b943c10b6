/*
 * A checked exception for a reply body that can't be read; it carries only a message.
 */
package com.here.android.mpa.internal;

/**
 * A reply whose body can't be read as the request expects.
 */
public class ContentException extends Exception {

    public ContentException(String message) {
        super(message);
    }
}
