package com.here.android.mpa.mapping;

import java.util.List;

/**
 * A group of map objects that is added to and removed from a map as one.
 */
public abstract class MapContainer extends MapObject {

    protected MapContainer() {
        super(null);
    }

    public abstract List<MapObject> getAllMapObjects();
}
