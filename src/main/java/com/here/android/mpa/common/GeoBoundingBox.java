/*
 * An immutable pair of corners with a derived centre, height and emptiness; the constructor never
 * checks that the corners are in order.
 */
package com.here.android.mpa.common;

/**
 * A geographic rectangle given by its top-left and bottom-right corners.
 */
public class GeoBoundingBox {

    private final GeoCoordinate topLeft;
    private final GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public GeoCoordinate getTopLeft() {
        return topLeft;
    }

    public GeoCoordinate getBottomRight() {
        return bottomRight;
    }

    public GeoCoordinate getCenter() {
        // Averages each axis: corners (10, 20) and (0, 40) give a centre of (5, 30).
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }

    /** Latitude span in degrees. */
    public double getHeight() {
        // The absolute value makes the result the same whichever corner lies further north.
        return Math.abs(topLeft.getLatitude() - bottomRight.getLatitude());
    }

    public boolean isEmpty() {
        // Uses GeoCoordinate's exact equality, so only a box whose corners are identical is empty;
        // a zero-height box with different longitudes is not.
        return topLeft.equals(bottomRight);
    }

    @Override
    public String toString() {
        return "[" + topLeft + " - " + bottomRight + "]";
    }
}
