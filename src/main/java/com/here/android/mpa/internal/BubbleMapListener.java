/*
 * A callback interface for map-view events. Every callback receives the MapContainer it came from,
 * so one listener can serve several views. MapObjectListener is a separate, smaller interface for
 * objects being shown and hidden.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

/**
 * Hears a map view: objects added and removed, transforms, animations and layout.
 */
public interface BubbleMapListener {

    /** Hears the objects of a map view being shown and hidden. */
    interface MapObjectListener {

        void onObjectsShown(MapContainer mc);

        void onObjectsHidden(MapContainer mc);
    }

    void onObjectAdded(MapContainer mc, MapObject object);

    void onObjectRemoved(MapContainer mc, MapObject object);

    /** A transform starts. */
    void onMapAttached(MapContainer mc);

    /** A transform has ended. */
    void showBubble(MapContainer mc);

    void hideBubble(MapContainer mc, boolean disappear);

    void onMapAnimationEnd(MapContainer mc, Map.Animation animation, boolean cancelled);

    void refreshLayout(MapContainer mc);

    /** An overlay was added. */
    void onMapEvent(MapContainer mc, MapEventListener event);
}
