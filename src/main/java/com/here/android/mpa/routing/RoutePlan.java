/*
 * Collects the waypoints and the options of a route calculation. Setters return the plan so calls
 * can chain.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * The waypoints and options of a route to calculate.
 */
public class RoutePlan {

    /**
     * Waypoints stay in the order they were added, and duplicates are kept.
     */
    private final List<GeoCoordinate> waypoints = new ArrayList<GeoCoordinate>();
    /**
     * Starts as default options (CAR, FASTEST), and setRouteOptions replaces the whole object.
     */
    private RouteOptions options = new RouteOptions();

    public RoutePlan addWaypoint(GeoCoordinate waypoint) {
        waypoints.add(waypoint);
        return this;
    }

    /**
     * Returns the live list, so a caller that edits it edits the plan.
     */
    public List<GeoCoordinate> getWaypoints() {
        return waypoints;
    }

    public RoutePlan setRouteOptions(RouteOptions options) {
        this.options = options;
        return this;
    }

    public RouteOptions getRouteOptions() {
        return options;
    }
}
