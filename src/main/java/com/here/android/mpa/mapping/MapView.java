/*
 * Joins a MapContainer view to a Map: setMap hands the map's engine to the view and the view's
 * accessor to the engine, and onResume and onPause switch rendering and suspension along with the
 * activity.
 */
package com.here.android.mpa.mapping;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.here.android.mpa.internal.AppContext;
import com.here.android.mpa.internal.MapContainer;

/**
 * The Android view that shows a {@link Map}: the internal {@link MapContainer} with the map's
 * engine joined to it.
 */
public class MapView extends MapContainer {

    private Map map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        // init runs inside the super call, so the app context is set before the container is
        // built.
        super(init(context));
        // The container takes no attributes: the id that layouts look the view up by is set here.
        if (attrs != null) {
            setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
        }
        setTileSize(256);
    }

    private static Context init(Context context) {
        AppContext.init(context);
        return context;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
        // The engine gets the view's accessor before the view takes the engine; a null map throws
        // here.
        map.getImpl().a(getMapViewAccesser());
        setMapImpl(map.getImpl());
        map.getImpl().a();
    }

    public void onResume() {
        setSuspended(false);
        resumeRendering();
    }

    public void onPause() {
        pauseRendering();
        // Suspension is only set once a map has been attached.
        if (map != null) {
            setSuspended(true);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
