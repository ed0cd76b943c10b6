/*
 * Immutable snapshot of orientation, tilt, zoom level and center; only the center can be read
 * back.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * The camera of a map at the end of a transform.
 */
public class MapState {

    private final float orientation;
    private final float tilt;
    private final double zoomLevel;
    private final GeoCoordinate center;

    /**
     * Values are stored as given, with no range checks.
     */
    public MapState(float orientation, float tilt, double zoomLevel, GeoCoordinate center) {
        this.orientation = orientation;
        this.tilt = tilt;
        this.zoomLevel = zoomLevel;
        this.center = center;
    }

    public GeoCoordinate getCenter() {
        return center;
    }
}
