/*
 * Gives each map object a slot for the MapImpl it is on and a task that recycles its GL data.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;

/**
 * The engine side of a map object: the map camera it is on.
 */
public abstract class MapObjectImpl {

	private MapImpl b;

	public static MapObjectImpl c(MapObject object) {
		// This goes through MapObjectBase.wrap, so the accessor must already be set.
		return MapObjectBase.wrap(object);
	}

	public void a(MapImpl map) {
		this.b = map;
	}

	/** The task that rebuilds the object's GL data after the surface was lost. */
	public Runnable n() {
		// The cast needs this object to be a MapObjectBase; otherwise run throws a
		// ClassCastException.
		return new Runnable() {
			@Override
			public void run() {
				((MapObjectBase) MapObjectImpl.this).onRecycle();
			}
		};
	}
}
