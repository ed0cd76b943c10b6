package com.here.android.mpa.internal;

/**
 * Exception for network request errors.
 *
 */
public class NetworkException extends RuntimeException {
}
