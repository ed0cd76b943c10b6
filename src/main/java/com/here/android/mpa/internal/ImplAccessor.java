/*
 * A generic one-method interface; a maps a Public value to an Internal one.
 */
package com.here.android.mpa.internal;

/**
 * Converts a value of the Public type to its Internal counterpart.
 */
public interface ImplAccessor<Public,Internal> {

	Internal a(Public face);
}
