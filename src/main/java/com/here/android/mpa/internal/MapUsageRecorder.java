/*
 * Writes each scheme event to the debug log under the tag MapUsage, one line per call.
 */
package com.here.android.mpa.internal;

import android.util.Log;

/**
 * Records the map scheme in use: at start-up, when a layer is added and when it changes.
 */
public class MapUsageRecorder {

	private static final String TAG = "MapUsage";

	public void a(String scheme) {
		Log.d(TAG, "scheme " + scheme);
	}

	public void a(String oldScheme, String newScheme) {
		Log.d(TAG, "scheme " + oldScheme + " -> " + newScheme);
	}

	public void a(boolean startup, String scheme) {
		// For example, a(false, "x") logs "restart x".
		Log.d(TAG, (startup ? "start " : "restart ") + scheme);
	}
}
