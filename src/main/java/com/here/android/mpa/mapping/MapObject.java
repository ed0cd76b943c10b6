/*
 * Every map object wraps a MapObjectBase; the static block gives the internal package an accessor
 * to that private field, registered once when this class is initialised.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.internal.MapObjectBase;
import com.here.android.mpa.internal.ImplAccessor;

/**
 * Base of the objects shown on a {@link Map}; the internal {@link MapObjectBase} does the work.
 */
public abstract class MapObject extends ViewObject {

    static {
        MapObjectBase.setAccessor(new ImplAccessor<MapObject, MapObjectBase>() {
            @Override
            public MapObjectBase a(MapObject face) {
                return face.base;
            }
        });
    }

    /**
     * Fixed for the object's whole life.
     */
    private final MapObjectBase base;

    protected MapObject(MapObjectBase base) {
        this.base = base;
    }
}
