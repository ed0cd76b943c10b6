/*
 * Value point used as a road-network vertex. Coordinates compare exactly with ==, so two points a
 * rounding error apart stay separate vertices.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * A vertex of the road network; vertices at the same place are equal, so segments that meet
 * there share it.
 */
public final class GeoPoint extends Point2D {

    public GeoPoint(double x, double y) {
        super(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint && ((GeoPoint) o).x == x && ((GeoPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
    }
}
