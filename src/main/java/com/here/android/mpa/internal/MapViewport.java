/*
 * Forwards short-named calls to the MapProjection it extends; the map is cast to MapObjectManager,
 * so the MapImpl given must be one.
 */
package com.here.android.mpa.internal;

/**
 * The screen projection of the map engine: a {@link MapProjection} of its camera.
 */
public class MapViewport extends MapProjection {

	public MapViewport(MapImpl map) {
		super((MapObjectManager) map);
	}

	public boolean a() {
		return isValid();
	}

	public void a(float alignFactor, float height, float width) {
		setCenterFromSize(alignFactor, height, width);
	}

	public com.here.android.mpa.common.GeoBoundingBox a(int left, int top, float right, float bottom,
			com.here.android.mpa.common.GeoBoundingBox box) {
		return getBoundingBox(left, top, right, bottom, box);
	}
}
