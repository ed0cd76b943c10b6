/*
 * Hands out one MapUsageRecorder, created when the class loads and shared by all callers.
 */
package com.here.android.mpa.internal;

/**
 * Gives the shared scheme recorder.
 */
public class MapUsage {

	private static final MapUsageRecorder b = new MapUsageRecorder();

	public static MapUsageRecorder a() {
		return b;
	}
}
