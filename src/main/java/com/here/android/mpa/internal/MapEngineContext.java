/*
 * c() returns the inherited getContext(); this class stores no Context of its own.
 */
package com.here.android.mpa.internal;

import android.content.Context;

/**
 * The application Context, as the map engine reads it: the same holder as {@link AppContext}.
 */
public class MapEngineContext extends AppContext {

	public static Context c() {
		return getContext();
	}
}
