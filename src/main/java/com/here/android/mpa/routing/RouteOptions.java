/*
 * Holds the travel mode and the optimisation goal of a route calculation, with setters that return
 * the options for chaining.
 */
package com.here.android.mpa.routing;

/**
 * How a route is travelled and what it optimises.
 */
public class RouteOptions {

    public enum TransportMode {
        CAR,
        PEDESTRIAN
    }

    public enum Type {
        FASTEST,
        SHORTEST
    }

    /**
     * A new instance means CAR and FASTEST until a setter changes them. Setters store null without
     * a check.
     */
    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;

    public RouteOptions setTransportMode(TransportMode mode) {
        this.transportMode = mode;
        return this;
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public RouteOptions setRouteType(Type type) {
        this.routeType = type;
        return this;
    }

    public Type getRouteType() {
        return routeType;
    }
}
