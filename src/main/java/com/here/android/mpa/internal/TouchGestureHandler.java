/*
 * Tracks one marker drag at a time: handleLongPress takes the first marker among the objects the
 * engine returns for the point, and while a marker is held handleTouch moves it to the finger's
 * geographic position and ends the drag on lift or cancel. setMapImpl must be called before either
 * handler. Listeners hear press, drag and release in that order.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapMarker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Marker drags: a long press on a marker takes it, moves move it, lifting the finger drops it.
 */
public class TouchGestureHandler {

    /**
     * Copy-on-write, so listeners may add or remove themselves during a callback; addIfAbsent
     * keeps each listener only once.
     */
    private final CopyOnWriteArrayList<MarkerListener> listeners = new CopyOnWriteArrayList<>();
    private MapObjectManager mapImpl;
    private MapMarker dragged;

    public void setMapImpl(MapObjectManager mapImpl) {
        this.mapImpl = mapImpl;
    }

    public void addListener(MarkerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(MarkerListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        dragged = null;
    }

    /** True when a marker lies under the point; it is then being dragged. */
    public boolean handleLongPress(PointF point) {
        // Objects are taken in the order the engine returns them; only the first marker counts and
        // other objects are skipped.
        List<ViewObject> objects = mapImpl.d(point);
        for (ViewObject object : objects) {
            if (object instanceof MapMarker) {
                dragged = (MapMarker) object;
                for (MarkerListener listener : listeners) {
                    listener.onMarkerPressed(dragged, point);
                }
                return true;
            }
        }
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        // With no drag in progress the event is left to other handlers.
        if (dragged == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        MapMarker marker = dragged;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                marker.setCoordinate(mapImpl.toGeoCoordinate(point));
                mapImpl.x();
                for (MarkerListener listener : listeners) {
                    listener.onMarkerDragged(marker, point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the listeners run, so they already see no drag; marker keeps the
                // reference they are given.
                dragged = null;
                for (MarkerListener listener : listeners) {
                    listener.onMarkerReleased(marker, point);
                }
                break;
            default:
                break;
        }
        // While a drag is in progress every event is consumed, including ones that change nothing.
        return true;
    }
}
