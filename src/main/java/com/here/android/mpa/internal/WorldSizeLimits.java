/*
 * Multiplies the base size by 4 and by 2 to the 18th: a 256-pixel base gives 1024 and 67108864.
 */
package com.here.android.mpa.internal;

/**
 * Limits of the world size in pixels, for a base (zoom 0) world size: zoom 2 to zoom 18.
 */
public class WorldSizeLimits {

	public static int a(int baseSize) {
		return baseSize << 2;
	}

	public static int b(int baseSize) {
		return baseSize << 18;
	}
}
