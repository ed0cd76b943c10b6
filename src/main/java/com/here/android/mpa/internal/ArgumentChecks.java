/*
 * An argument guard that throws IllegalArgumentException with the given message when an argument
 * is null.
 */
package com.here.android.mpa.internal;

/**
 * Checks the arguments given to the SDK.
 */
class ArgumentChecks {

    static void checkNotNull(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
