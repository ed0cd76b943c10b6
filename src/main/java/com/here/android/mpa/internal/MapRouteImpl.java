/*
 * Builds route data from a Route, with a single map object made from that data, and answers bounds
 * from the data.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;

import java.util.Collections;
import java.util.List;

/**
 * The engine side of a {@link MapRoute}: the map objects that draw it (one line).
 */
public class MapRouteImpl extends MapObjectBase {

	private final RouteData b;
	private final List<MapObject> c;

	public MapRouteImpl(Route route) {
		this.b = new RouteData(route);
		// This is an immutable one-element list, and h returns it as is, so callers cannot add
		// objects to it.
		this.c = Collections.<MapObject>singletonList(new RouteMapObject(b).a());
	}

	public static MapRouteImpl a(MapRoute mapRoute) {
		// The cast throws a ClassCastException if the map route's base is not a MapRouteImpl.
		return (MapRouteImpl) wrap(mapRoute);
	}

	/** The map route this base belongs to. */
	public void b(MapRoute mapRoute) {
		b.setMapRoute(mapRoute);
	}

	public List<MapObject> h() {
		return c;
	}

	@Override
	public com.here.android.mpa.common.GeoBoundingBox getBoundingBox() {
		return b.getBoundingBox();
	}
}
