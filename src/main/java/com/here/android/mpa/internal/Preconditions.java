/*
 * A single null check that throws NullPointerException with the given message.
 */
package com.here.android.mpa.internal;

/**
 * Argument checks.
 */
public class Preconditions {

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
