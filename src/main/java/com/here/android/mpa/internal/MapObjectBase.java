/*
 * Base of every object's engine side, found from a MapObject through a static accessor. It keeps
 * the container the object is attached to and its last screen position, which subclasses read when
 * they hit-test and draw. Every hook here is a no-op or a fixed answer, so a subclass overrides
 * only what it needs.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapObject;

/**
 * The internal side of a {@link MapObject}: where it is, how it is hit and how it draws itself.
 * A plain base draws nothing and is never hit.
 */
public class MapObjectBase extends MapObjectImpl {

    /**
     * This is null until setAccessor runs, and wrap throws a NullPointerException before then.
     */
    private static ImplAccessor<MapObject, MapObjectBase> accessor;

    /**
     * Null until attachTo runs; while it is null, refresh does nothing.
     */
    protected MapContainer container;
    /**
     * Null until setScreenPosition runs; markers draw only once it is set.
     */
    protected PointF screenPosition;

    /** Set once by {@link MapObject}, which holds the base of each object. */
    public static void setAccessor(ImplAccessor<MapObject, MapObjectBase> objectAccessor) {
        accessor = objectAccessor;
    }

    public static MapObjectBase wrap(MapObject object) {
        return accessor.a(object);
    }

    public static MapObjectBase from(MapObject object) {
        return wrap(object);
    }

    public void attachTo(MapContainer container) {
        this.container = container;
    }

    /** Objects have no tile layer of their own. */
    public DataLayer getLayer() {
        return null;
    }

    public GeoBoundingBox getBoundingBox() {
        return null;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isAlwaysVisible() {
        return false;
    }

    public void setScreenPosition(PointF position) {
        this.screenPosition = position;
    }

    /** Whether the object lies in the screen rectangle, whose geographic box is given too. */
    public boolean intersects(RectF rect, GeoBoundingBox box) {
        return false;
    }

    public void initialize(Context context) {
    }

    public void update(int width, int height, MapCanvas.RenderState state) {
    }

    public void draw(MapCanvas canvas, float[] projectionMatrix, int width, int height) {
    }

    public void afterDraw(int width, int height) {
    }

    /** Drops GL data; it is built again on the next draw. */
    public void onRecycle() {
    }

    /** Asks the view that shows the object for a new frame. */
    public void refresh() {
        // A detached object has no view to ask, so the request is dropped.
        if (container != null) {
            container.refreshRenderer();
        }
    }
}
