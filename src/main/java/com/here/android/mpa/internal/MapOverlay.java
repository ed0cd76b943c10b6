package com.here.android.mpa.internal;

/**
 * An overlay of the map view.
 */
public interface MapOverlay {
}
