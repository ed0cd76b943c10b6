/*
 * Gives the view controller's short-named methods readable names, each forwarding to one inherited
 * MapViewControllerBase method. Only addLayer and removeLayer add a check of their own.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.view.View;

import com.here.android.mpa.mapping.OnMapRenderListener;

/**
 * The GL side of a map view under the names the view uses: the view controller {@link MapViewControllerBase}.
 */
public class MapViewController extends MapViewControllerBase {

    public MapViewController(Context context, int tileSize, Integer ppi) {
        // tileSize and ppi go to the base unchanged.
        super(context, tileSize, ppi);
    }

    public View getView() {
        return a();
    }

    public MapViewRenderer getRenderer() {
        return h();
    }

    public void setMap(MapContainer map) {
        a(map);
    }

    public void setKey(String key) {
        a(key);
    }

    public void setObjectSource(MapObjectCollection objects) {
        a(objects);
    }

    public boolean addLayer(DataLayer layer) {
        // A null layer gives false without reaching the base.
        return layer != null && a(layer);
    }

    public boolean removeLayer(DataLayer layer) {
        return layer != null && b(layer);
    }

    public void addRenderListener(OnMapRenderListener listener) {
        a(listener);
    }

    public void removeRenderListener(OnMapRenderListener listener) {
        b(listener);
    }

    /** The tiles are worked out again for the view. */
    public void refreshLayers() {
        b();
    }

    public void requestRender() {
        // requestRender and invalidate make the same call, d().
        d();
    }

    public void invalidate() {
        d();
    }

    public void pause() {
        i();
    }

    public void resume() {
        j();
    }
}
