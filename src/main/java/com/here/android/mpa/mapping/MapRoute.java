package com.here.android.mpa.mapping;

import com.here.android.mpa.internal.bi;
import com.here.android.mpa.routing.Route;

/**
 * A calculated {@link Route} shown on a map as a line.
 */
public class MapRoute extends MapObject {

    private final Route route;

    public MapRoute(Route route) {
        super(new bi(route));
        this.route = route;
        bi.a(this).b(this);
    }

    public Route getRoute() {
        return route;
    }
}
