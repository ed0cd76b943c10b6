/*
 * Request outcome; NetworkTask dispatches OK and ERROR but ignores CANCELED.
 */
package com.here.android.mpa.internal;

public enum ResultStatus {
    ERROR,
    OK,
    CANCELED,
}
