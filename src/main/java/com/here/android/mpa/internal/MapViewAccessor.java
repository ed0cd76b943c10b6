/*
 * Bridges the engine's short-named MapEngineView callbacks to readable abstract methods. Each
 * final override calls one named method with the same arguments and returns its result, so a view
 * subclass implements only the named set and cannot override the short names. The pairing is fixed
 * here: for example, a() calls onTransformEnd, b() calls onTransformStart, c() calls
 * cancelAnimation and e() calls refreshMap. Tile layers are the one case with a check.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.List;

/**
 * The map view's side of the map engine ({@link MapEngineView}), under the names the view implements.
 */
public abstract class MapViewAccessor implements MapEngineView {

    public abstract boolean containsTouch(MotionEvent event);

    public abstract void cancelAnimation();

    public abstract void invalidateMap();

    public abstract void onTransformStart();

    public abstract void onTransformEnd();

    public abstract void hideBubble(boolean disappear);

    public abstract void onAnimationEnd(Map.Animation animation, boolean cancelled);

    public abstract boolean addMapObject(MapObject object);

    public abstract void removeMapObject(MapObject object);

    public abstract List<ViewObject> getViewObjectsAt(PointF point);

    public abstract List<ViewObject> getViewObjectsIn(RectF rect);

    public abstract boolean addLayer(DataLayer layer);

    public abstract boolean removeLayer(DataLayer layer);

    public abstract void addMapRoute(MapRoute route);

    public abstract void removeMapRoute(MapRoute route);

    public abstract void refreshMap();

    public abstract int getTileSize();

    @Override
    public final void a() {
        onTransformEnd();
    }

    @Override
    public final void b() {
        onTransformStart();
    }

    @Override
    public final void c() {
        cancelAnimation();
    }

    @Override
    public final void d() {
        invalidateMap();
    }

    @Override
    public final void e() {
        refreshMap();
    }

    @Override
    public final int f() {
        // The tile size the view returns is what the engine gets from f().
        return getTileSize();
    }

    @Override
    public final void a(boolean hideBubble) {
        // The flag keeps its meaning: true is passed on as disappear.
        hideBubble(hideBubble);
    }

    @Override
    public final void a(Map.Animation animation, boolean cancelled) {
        onAnimationEnd(animation, cancelled);
    }

    @Override
    public final boolean a(MapObject object) {
        return addMapObject(object);
    }

    @Override
    public final void b(MapObject object) {
        removeMapObject(object);
    }

    @Override
    public final void a(MapRoute route) {
        addMapRoute(route);
    }

    @Override
    public final void b(MapRoute route) {
        removeMapRoute(route);
    }

    /** Only tile layers ({@link DataLayer}) can be added to the view. */
    @Override
    public final boolean a(UrlTileLayer layer) {
        // Any other layer, or null, gives false without calling addLayer, since instanceof is
        // false for null.
        return layer instanceof DataLayer && addLayer((DataLayer) layer);
    }

    @Override
    public final boolean b(UrlTileLayer layer) {
        // The same test applies on removal: a layer that is not a DataLayer is reported as not
        // removed.
        return layer instanceof DataLayer && removeLayer((DataLayer) layer);
    }

    @Override
    public final boolean a(MotionEvent event) {
        return containsTouch(event);
    }

    @Override
    public final List<ViewObject> a(PointF point) {
        return getViewObjectsAt(point);
    }

    @Override
    public final List<ViewObject> a(RectF rect) {
        return getViewObjectsIn(rect);
    }
}
