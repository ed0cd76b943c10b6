/*
 * Keeps a marker's position, icon, anchor, transparency, z-index and bubble flag in plain fields,
 * with a MapMarkerImpl behind it; setters return the marker so calls can be chained. Only setIcon
 * tells the impl to refresh, the other setters just store the value.
 */
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.internal.MapMarkerImpl;

/**
 * An icon at a geographic position.
 */
public class MapMarker extends MapObject {

    private GeoCoordinate coordinate;
    private Image icon;
    private PointF anchorPoint;
    /**
     * Starts at 1; setTransparency stores any value without a range check.
     */
    private float transparency = 1f;
    private int zIndex;
    private boolean infoBubbleVisible;

    public MapMarker() {
        // The impl is made before this object can be passed anywhere, so it is handed the marker
        // on the next line, once super has returned.
        super(new MapMarkerImpl());
        ((MapMarkerImpl) MapMarkerImpl.wrap(this)).setMarker(this);
    }

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        // Runs the no-argument constructor first so the impl is in place before the fields are
        // set.
        this();
        this.coordinate = coordinate;
        this.icon = icon;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public MapMarker setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public Image getIcon() {
        return icon;
    }

    public MapMarker setIcon(Image icon) {
        this.icon = icon;
        MapMarkerImpl.wrap(this).refresh();
        return this;
    }

    /** The point of the icon, in pixels from its top-left corner, that sits on the coordinate. */
    public PointF getAnchorPoint() {
        return anchorPoint;
    }

    public MapMarker setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
        return this;
    }

    public float getTransparency() {
        return transparency;
    }

    public MapMarker setTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public MapMarker setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public boolean isInfoBubbleVisible() {
        return infoBubbleVisible;
    }

    public void hideInfoBubble() {
        infoBubbleVisible = false;
    }
}
