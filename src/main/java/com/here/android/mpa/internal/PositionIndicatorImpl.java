/*
 * Binds a position indicator to a context and a map, both kept in final fields.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import com.here.android.mpa.mapping.PositionIndicator;

/**
 * The position indicator of a map.
 */
public class PositionIndicatorImpl extends PositionIndicator {

	private final Context b;
	private final MapImpl c;

	public PositionIndicatorImpl(Context context, MapImpl map) {
		this.b = context;
		this.c = map;
	}
}
