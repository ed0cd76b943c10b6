/*
 * One method that moves the map by dx and dy pixels with the given transition.
 */
package com.here.android.mpa.internal;

/**
 * Pans the map by a pixel offset, with or without animation.
 */
public interface PixelPanner {

	public void a(int dx, int dy,
			com.here.android.mpa.mapping.Map.Animation transition);
}
