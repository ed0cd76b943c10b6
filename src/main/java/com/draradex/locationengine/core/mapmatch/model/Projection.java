/*
 * Immutable result of placing a fix on a RoadSegment. It holds the segment, the end vertex that
 * was hit, and the projected position as a plain Point2D.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * A fix projected onto a segment: the position, and the vertex when it fell on one of the
 * segment's ends.
 */
public final class Projection {

    public final RoadSegment segment;

    public final GeoPoint vertex;

    public final Point2D position;

    public Projection(RoadSegment segment, GeoPoint vertex, Point2D position) {
        this.segment = segment;
        this.vertex = vertex;
        this.position = position;
    }
}
