/*
 * A coordinate with a single accuracy radius, which both accuracy getters return.
 */
package com.here.android.mpa.common;

/**
 * A position fix.
 */
public class GeoPosition {

    /** The accuracy of a fix that gives none. */
    static final float UNKNOWN_ACCURACY = 1.0737418E09F;

    private final GeoCoordinate coordinate;
    private final float accuracy;

    public GeoPosition(GeoCoordinate coordinate) {
        // A fix built without an accuracy gets UNKNOWN_ACCURACY, the same value PositioningManager
        // uses for a platform fix that reports none.
        this(coordinate, UNKNOWN_ACCURACY);
    }

    public GeoPosition(GeoCoordinate coordinate, float accuracy) {
        this.coordinate = coordinate;
        this.accuracy = accuracy;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    /** In metres. */
    public float getLatitudeAccuracy() {
        return accuracy;
    }

    /** In metres. */
    public float getLongitudeAccuracy() {
        return accuracy;
    }
}
