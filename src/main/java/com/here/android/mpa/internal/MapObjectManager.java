/*
 * Gives the engine's MapImpl readable names. Every public method forwards to one inherited MapImpl
 * method, with no checks of its own. The class also serves the view as its MapPanner and
 * MapObjectContainer. CameraState wraps a MapImpl.State, so the renderer reads center and zoom
 * from that state rather than from the live camera.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map camera and object manager under the names the map view uses: the engine {@link MapImpl}.
 */
public class MapObjectManager extends MapImpl implements MapPanner, MapObjectContainer {

    /** A snapshot of the camera, for the renderer. */
    public static class CameraState {

        /**
         * Fixed at construction; the getters only read it.
         */
        private final MapImpl.State state;

        /**
         * The state must not be null, since both getters call into it.
         */
        public CameraState(MapImpl.State state) {
            this.state = state;
        }

        public GeoCoordinate getCenter() {
            return state.a();
        }

        public double getZoom() {
            return state.b();
        }
    }

    public GeoCoordinate getCenter() {
        return m();
    }

    public void setCenterAnimated(GeoCoordinate center, Map.Animation animation) {
        a(center, animation);
    }

    public double getCenterX() {
        return v();
    }

    public double getCenterY() {
        return w();
    }

    public void setCenterX(double x) {
        c(x);
    }

    public void setCenterY(double y) {
        d(y);
    }

    public double getZoomLevel() {
        return j();
    }

    public void setZoomLevel(double zoom) {
        a(zoom);
    }

    public void setZoomLevel(int zoom) {
        // Widens to double and takes the same path as the double overload, so zoom 14 becomes
        // 14.0.
        a((double) zoom);
    }

    public double getMaxZoomLevel() {
        return h();
    }

    public double getMinZoomLevel() {
        return i();
    }

    public RectF getScreenRect() {
        return c();
    }

    public void setScreenRect(RectF rect) {
        a(rect);
    }

    public float getScreenWidth() {
        return e();
    }

    public float getScreenHeight() {
        return f();
    }

    /** The world size in pixels at the current zoom. */
    public int getTileSize() {
        return u();
    }

    public MapProjection getViewport() {
        return z();
    }

    public GeoBoundingBox getViewBoundingBox() {
        return n();
    }

    public void setBoundingBoxHint(GeoBoundingBox box) {
        a(box);
    }

    public CopyOnWriteArrayList<Map.OnTransformListener> getTransformListeners() {
        return r();
    }

    public void animateTo(double centerX, double centerY, double zoom, Map.Animation animation,
            boolean withRender) {
        // withRender is passed through unchanged, with the target center and zoom.
        a(centerX, centerY, zoom, animation, withRender);
    }

    public GeoCoordinate toGeoCoordinate(PointF point) {
        return b(point);
    }

    @Override
    public void panBy(int dx, int dy, Map.Animation animation) {
        // The offsets are in pixels, as MapPanner defines them.
        a(dx, dy, animation);
    }

    @Override
    public boolean addMapObject(MapMarker marker) {
        // Returns whatever the inherited engine call reports for the marker.
        return a(marker);
    }

    @Override
    public boolean removeMapObject(MapMarker marker) {
        return b(marker);
    }

    @Override
    public Map.InfoBubbleAdapter getInfoBubbleAdapter() {
        return B();
    }
}
