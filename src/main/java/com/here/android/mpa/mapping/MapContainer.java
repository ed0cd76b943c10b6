/*
 * Subclasses list their member objects; the container itself is backed by a plain MapObjectBase.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.internal.MapObjectBase;

import java.util.List;

/**
 * A group of map objects that is added to and removed from a map as one.
 */
public abstract class MapContainer extends MapObject {

    protected MapContainer() {
        super(new MapObjectBase());
    }

    public abstract List<MapObject> getAllMapObjects();
}
