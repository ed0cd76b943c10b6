/*
 * Keeps its own copy of the shape list it is given, and recomputes the bounds from that shape on
 * every call.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A calculated route: its shape.
 */
public class Route {

    private final List<GeoCoordinate> shape;

    Route(List<GeoCoordinate> shape) {
        this.shape = new ArrayList<GeoCoordinate>(shape);
    }

    public List<GeoCoordinate> getRouteGeometry() {
        return shape;
    }

    public GeoBoundingBox getBoundingBox() {
        // Starts from an inverted box and widens it per point: (52.5, 13.4) and (48.1, 11.6) give
        // north 52.5, south 48.1, west 11.6, east 13.4; an empty shape returns the start values.
        double north = -90, south = 90, west = 180, east = -180;
        for (GeoCoordinate point : shape) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return new GeoBoundingBox(new GeoCoordinate(north, west), new GeoCoordinate(south, east));
    }
}
