/*
 * Declares what the controller needs from a map view: its engine through getMapImpl, two listener
 * slots, and the package-visible flag d, which the controller reads and clears.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A map view, as the view controller ({@link MapViewControllerBase}) sees it.
 */
public abstract class MapViewGroupBase extends ViewGroup {

	/** Set while the zoom level has not changed since the view was attached. */
	boolean d = true;

	public MapViewGroupBase(Context context) {
		super(context);
	}

	public abstract MapImpl getMapImpl();

	/** The listener that shows and hides the objects. */
	public abstract void a(BubbleMapListener.MapObjectListener listener);

	public abstract void a(MapViewListener listener);
}
