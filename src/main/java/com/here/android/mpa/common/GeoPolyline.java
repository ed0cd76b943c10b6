/*
 * An immutable sequence of coordinates kept in the order given.
 */
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of geographic points.
 */
public class GeoPolyline {

    private final List<GeoCoordinate> points;

    public GeoPolyline(List<GeoCoordinate> points) {
        // Copies the caller's list, so later changes to that list don't reach the polyline; a null
        // list throws.
        this.points = new ArrayList<GeoCoordinate>(points);
    }

    public int getNumberOfPoints() {
        return points.size();
    }

    public GeoCoordinate getPoint(int index) {
        return points.get(index);
    }
}
