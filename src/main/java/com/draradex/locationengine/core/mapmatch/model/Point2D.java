/*
 * Mutable coordinate pair that GeoPoint and Observation extend. Its fields stay writable after
 * construction.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * A point in degrees: x is the longitude, y the latitude.
 */
public class Point2D {

    public double x;

    public double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
