package com.here.android.mpa.internal;

/**
 * Wraps an internal object in its public class.
 */
public interface MarkerConverter<P, I> {

    P convert(I internalObject);
}
