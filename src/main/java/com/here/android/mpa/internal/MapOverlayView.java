/*
 * An abstract ViewGroup that starts with a white background and null map context and tile layer.
 * When it is registered as a touch listener, it reports every touch event as handled.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class MapOverlayView extends ViewGroup implements View.OnTouchListener {

	public com.here.android.mpa.internal.MapContext viewContext = null;
	public TileLayer tileLayer = null;
	protected Context context = null;

	public MapOverlayView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(android.graphics.Color.WHITE);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
