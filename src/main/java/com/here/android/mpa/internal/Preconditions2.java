package com.here.android.mpa.internal;

/**
 * Argument checks.
 */
public class Preconditions2 {

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
