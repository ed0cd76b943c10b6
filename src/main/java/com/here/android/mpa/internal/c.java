package com.here.android.mpa.internal;

/**
 * Gives the shared scheme recorder.
 */
public class c {

	private static final g b = new g();

	public static g a() {
		return b;
	}
}
