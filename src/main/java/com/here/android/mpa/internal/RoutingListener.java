/*
 * Declares callbacks an implementer receives: reset, setup with a context and an async-loading
 * flag, map and route data each with two flags, a transport mode with its route, a name, named
 * string values and named boolean flags.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;

public interface RoutingListener {

    void reset();

    void setup(Context ctx, boolean loadAsync);

    void applyMapData(MapDataSource.MapData data, boolean firstFlag, boolean secondFlag);

    void applyRouteData(RouteDataSource.RouteData data, boolean firstFlag, boolean secondFlag);

    void setTransportRoute(RouteOptions.TransportMode mode, Route route);

    void setName(String str);

    void setNamedValue(String str, String value);

    void setFlag(boolean flag, String name);

}
