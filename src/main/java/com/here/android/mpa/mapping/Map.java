/*
 * Gives apps the map's methods and forwards each call to one MapObjectManager made with the map
 * and kept for its life. A MapView reaches that engine through getImpl, so the map and its view
 * share one engine, and object, camera and listener calls all go to it.
 */
package com.here.android.mpa.mapping;

import android.view.View;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.MapObjectManager;

import java.util.List;
import java.util.Locale;

/**
 * The map model: camera, objects and display language. Its engine is {@link MapObjectManager};
 * a {@link MapView} shows it.
 */
public class Map {

    public enum Animation {
        NONE,
        LINEAR,
        BOW
    }

    public interface OnTransformListener {

        void onMapTransformStart();

        void onMapTransformEnd(MapState mapState);
    }

    public interface OnSchemeChangedListener {

        void onMapSchemeChanged(String mapScheme);
    }

    public interface InfoBubbleAdapter {

        View getInfoBubble(MapMarker marker);

        View getInfoBubbleContents(MapMarker marker);
    }

    /**
     * One engine per map, never replaced.
     */
    private final MapObjectManager impl = new MapObjectManager();

    public Map() {
    }

    /** The engine that a {@link MapView} joins to. */
    MapObjectManager getImpl() {
        return impl;
    }

    public boolean addMapObject(MapObject object) {
        return impl.a(object);
    }

    public boolean removeMapObject(MapObject object) {
        return impl.b(object);
    }

    public boolean removeMapObjects(List<MapObject> objects) {
        return impl.d(objects);
    }

    /**
     * The animation kind goes to the engine unchanged.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        impl.a(center, animation);
    }

    /** Out-of-range levels are ignored. */
    public void setZoomLevel(double level) {
        // Zoom changes made here are never animated.
        impl.a(level, Animation.NONE);
    }

    public double getZoomLevel() {
        return impl.j();
    }

    /** Centres and zooms the map so that the box fills the view; the orientation is not used. */
    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        impl.a(box, animation);
    }

    public GeoBoundingBox getBoundingBox() {
        return impl.n();
    }

    public void addTransformListener(OnTransformListener listener) {
        impl.a(listener);
    }

    public boolean setMapDisplayLanguage(Locale locale) {
        return impl.a(locale);
    }

    public boolean setMapSecondaryDisplayLanguage(Locale locale) {
        return impl.b(locale);
    }

    public boolean setUseSystemLanguage() {
        return impl.o();
    }
}
