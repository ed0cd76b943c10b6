/*
 * Holds one static int, starting at 256, that a(int) overwrites; the field is volatile so other
 * threads see the latest value.
 */
package com.here.android.mpa.internal;

/**
 * The base world size in pixels (the tile size), as last set by the map camera.
 */
public class BaseWorldSize {

	private static volatile int a = 256;

	public static void a(int worldSize) {
		a = worldSize;
	}
}
