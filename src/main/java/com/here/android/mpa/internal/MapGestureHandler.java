/*
 * Turns raw touch events into either a pan or a tap. ACTION_DOWN records the start. A move beyond
 * TOUCH_SLOP switches to panning, after which each move pans the map by its pixel step through
 * panBy. ACTION_UP ends the pan, or, if none started, picks the objects under the finger. down is
 * set only while a gesture is active and panning tells whether it became a drag; the next DOWN
 * resets both.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map gestures: a drag pans the map, a tap selects the objects under the finger.
 */
public class MapGestureHandler implements MapGesture {

    /** Movement in pixels under which a touch stays a tap. */
    private static final float TOUCH_SLOP = 10f;

    private final MapObjectManager mapImpl;
    /**
     * Copy-on-write, so listeners can be added while a gesture is iterating them; addIfAbsent
     * keeps each listener only once.
     */
    private final CopyOnWriteArrayList<OnGestureListener> listeners = new CopyOnWriteArrayList<>();
    private PointF down;
    private PointF last;
    private boolean panning;

    public MapGestureHandler(MapObjectManager mapImpl) {
        this.mapImpl = mapImpl;
    }

    @Override
    public void addOnGestureListener(OnGestureListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Gestures draw nothing over the map. */
    public void drawOverlays() {
    }

    public boolean onTouch(MapContainer container, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = point;
                last = point;
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no DOWN before it is not handled and is left to other handlers.
                if (down == null) {
                    return false;
                }
                // The distance is measured from the down point. A move 6 px across and 8 px down
                // is exactly 10 and stays a tap, while 7 and 8 gives about 10.6 and starts the
                // pan.
                if (!panning && Math.hypot(point.x - down.x, point.y - down.y) > TOUCH_SLOP) {
                    panning = true;
                    for (OnGestureListener listener : listeners) {
                        listener.onPanStart();
                    }
                }
                if (panning) {
                    // The map moves by the last point minus the current one, against the finger: a
                    // finger moving 5 px right passes dx = -5. The casts truncate toward zero, so
                    // a step of 2.7 px pans only 2.
                    mapImpl.panBy((int) (last.x - point.x), (int) (last.y - point.y), Map.Animation.NONE);
                    last = point;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (down == null) {
                    return false;
                }
                if (panning) {
                    for (OnGestureListener listener : listeners) {
                        listener.onPanEnd();
                    }
                    // The view is told that the transform has ended only after a real pan, never
                    // after a tap.
                    container.getMapViewAccesser().onTransformEnd();
                } else {
                    tap(container, point);
                }
                // With down cleared, later moves are ignored until the next DOWN; panning is reset
                // by that DOWN.
                down = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a pan the same way UP does, but never fires a tap.
                if (panning) {
                    for (OnGestureListener listener : listeners) {
                        listener.onPanEnd();
                    }
                    container.getMapViewAccesser().onTransformEnd();
                }
                down = null;
                panning = false;
                return true;
            default:
                return false;
        }
    }

    private void tap(MapContainer container, PointF point) {
        List<ViewObject> objects = container.getViewObjectsAt(point);
        for (OnGestureListener listener : listeners) {
            // When a listener returns true from onMapObjectsSelected, that listener does not also
            // get onTapEvent; the others still get their own turn. With nothing under the point,
            // every listener gets onTapEvent.
            if (!objects.isEmpty() && listener.onMapObjectsSelected(objects)) {
                continue;
            }
            listener.onTapEvent(point);
        }
    }
}
