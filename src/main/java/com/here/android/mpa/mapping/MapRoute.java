/*
 * Wraps a route in a MapRouteImpl and keeps the route for getRoute.
 */
package com.here.android.mpa.mapping;

import com.here.android.mpa.internal.MapRouteImpl;
import com.here.android.mpa.routing.Route;

/**
 * A calculated {@link Route} shown on a map as a line.
 */
public class MapRoute extends MapObject {

    private final Route route;

    public MapRoute(Route route) {
        super(new MapRouteImpl(route));
        this.route = route;
        // Passes this to the object MapRouteImpl.a returns, which can only happen after super has
        // returned.
        MapRouteImpl.a(this).b(this);
    }

    public Route getRoute() {
        return route;
    }
}
