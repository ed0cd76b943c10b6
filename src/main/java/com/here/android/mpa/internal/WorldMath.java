/*
 * Gives short-named entries to the world-coordinate helpers of RectUtils: conversions both ways
 * between geographic and world coordinates, a box conversion and a clamp.
 */
package com.here.android.mpa.internal;

import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

/**
 * The world-coordinate math of the map engine, on {@link RectUtils}.
 */
public class WorldMath extends RectUtils {

	public static double a(GeoCoordinate coordinate) {
		return worldX(coordinate);
	}

	public static double b(GeoCoordinate coordinate) {
		return worldY(coordinate);
	}

	public static double c(double y) {
		return latitudeFromWorldY(y);
	}

	public static double d(double x) {
		return longitudeFromWorldX(x);
	}

	/** The box in world coordinates, whichever corners it was given. */
	public static RectF a(GeoBoundingBox box) {
		double x1 = worldX(box.getTopLeft()), x2 = worldX(box.getBottomRight());
		double y1 = worldY(box.getTopLeft()), y2 = worldY(box.getBottomRight());
		// Min and max order the edges, so a box given with swapped corners still yields a rect
		// with left at most right and top at most bottom.
		return new RectF((float) Math.min(x1, x2), (float) Math.min(y1, y2),
				(float) Math.max(x1, x2), (float) Math.max(y1, y2));
	}

	public static double a(double value, double min, double max) {
		// Clamps: a(5, 0, 3) is 3; if min exceeds max the result is min.
		return Math.max(min, Math.min(max, value));
	}
}
