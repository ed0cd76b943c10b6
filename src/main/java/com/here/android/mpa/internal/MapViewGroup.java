/*
 * Keeps the context and the object listener of a map view group; a view listener is forwarded to
 * addViewListener only when it is also a BubbleMapListener, and any other kind is dropped.
 */
package com.here.android.mpa.internal;

import android.content.Context;

/**
 * The Android view group under a map view: its context, tile layer and settings.
 */
public abstract class MapViewGroup extends MapViewGroupBase {

    protected Context context;
    protected TileLayer layer;
    protected MapContext viewContext;
    /**
     * Set by a(MapObjectListener); only the latest listener is kept.
     */
    private BubbleMapListener.MapObjectListener objectListener;

    public MapViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void addViewListener(BubbleMapListener listener);

    @Override
    public void a(BubbleMapListener.MapObjectListener listener) {
        this.objectListener = listener;
    }

    @Override
    public void a(MapViewListener listener) {
        if (listener instanceof BubbleMapListener) {
            addViewListener((BubbleMapListener) listener);
        }
    }
}
