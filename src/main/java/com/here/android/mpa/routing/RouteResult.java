/*
 * Wraps one calculated Route. The package-private constructor lets only this package create
 * results.
 */
package com.here.android.mpa.routing;

/**
 * One result of a route calculation.
 */
public class RouteResult {

    private final Route route;

    RouteResult(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
