/*
 * Immutable link record that RoadNetwork keys by "from>to" segment ids. linkSegment always creates
 * it with cost 0.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * A way from one segment into another: its cost, in segment lengths between them, and the vertex
 * where it enters the other segment.
 */
public final class Transition {

    public final double cost;

    public final GeoPoint vertex;

    public Transition(double cost, GeoPoint vertex) {
        this.cost = cost;
        this.vertex = vertex;
    }
}
