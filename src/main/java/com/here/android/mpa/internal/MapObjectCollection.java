/*
 * Keeps the objects and routes of a map view in copy-on-write lists, so readers can iterate while
 * the lists change. getObjects, b and getMapObjects all return the same live list field.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The objects and routes on a map view. The renderer reads them under this object's lock.
 */
public class MapObjectCollection implements MapObjectSource {

    private final CopyOnWriteArrayList<MapObject> objects = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<MapRoute> routes = new CopyOnWriteArrayList<>();
    private int zoomLevel;

    /** The flag is not read. */
    public MapObjectCollection(boolean flag) {
    }

    public synchronized boolean addObject(MapObject object) {
        // A duplicate is not added and gives false.
        return objects.addIfAbsent(object);
    }

    public synchronized boolean removeObject(MapObject object) {
        // Gives false if the object was not in the list.
        return objects.remove(object);
    }

    public List<MapObject> getObjects() {
        return objects;
    }

    @Override
    public List<MapObject> b() {
        return objects;
    }

    /** The objects in drawing order. */
    public List<MapObject> getMapObjects() {
        return objects;
    }

    public void addRoute(MapRoute route) {
        // Routes are added and removed without this object's lock; the list itself is thread-safe.
        routes.addIfAbsent(route);
    }

    public void removeRoute(MapRoute route) {
        routes.remove(route);
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /** Objects rebuild their screen data on the next frame. */
    public void refresh() {
        for (MapObject object : objects) {
            // This needs MapObjectBase's accessor to be set. Routes are not recycled.
            MapObjectBase.wrap(object).onRecycle();
        }
    }
}
