/*
 * Pairs a calculated route with the map route that displays it, and reads the shape and bounds
 * straight from the route; the map route stays null until setMapRoute is called.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;

import java.util.List;

/**
 * A calculated route and the {@link MapRoute} that shows it.
 */
public class RouteData {

    private final Route route;
    private MapRoute mapRoute;

    RouteData(Route route) {
        this.route = route;
    }

    void setMapRoute(MapRoute mapRoute) {
        this.mapRoute = mapRoute;
    }

    /**
     * Returns null for data whose map route was never set.
     */
    public static MapRoute toMapRoute(RouteData data) {
        return data.mapRoute;
    }

    public List<GeoCoordinate> getShape() {
        return route.getRouteGeometry();
    }

    public GeoBoundingBox getBoundingBox() {
        return route.getBoundingBox();
    }
}
