/*
 * MapObjectCollection implements this, and its b returns the live object list.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;

import java.util.List;

/**
 * The source of the objects a map view draws.
 */
public interface MapObjectSource {

	List<MapObject> b();
}
