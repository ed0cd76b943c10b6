/*
 * Holds one eagerly created instance that a() always returns.
 */
package com.here.android.mpa.internal;

/**
 * Shared instance held by the map view controller.
 */
public class j {

	private static final j b = new j();

	public static j a() {
		return b;
	}
}
