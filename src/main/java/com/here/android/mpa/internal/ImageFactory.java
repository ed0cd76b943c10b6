/*
 * A single-method conversion from a public object to its internal counterpart.
 */
package com.here.android.mpa.internal;

/**
 * Gives the internal object that a public object wraps.
 */
public interface ImageFactory<P, I> {

    I convert(P publicObject);
}
