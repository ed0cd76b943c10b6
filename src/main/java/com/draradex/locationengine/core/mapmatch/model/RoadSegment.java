/*
 * Immutable road segment between two shared GeoPoint vertices, keyed by a SegmentKey.
 */
package com.draradex.locationengine.core.mapmatch.model;

import com.draradex.geo.Centroid;
import com.draradex.geo.GeoMath;

/**
 * A road segment from start to end, with its length in meters.
 */
public final class RoadSegment {

    public final SegmentKey key;

    public final GeoPoint start;

    public final GeoPoint end;

    public final double length;

    public RoadSegment(SegmentKey key, GeoPoint start, GeoPoint end) {
        this.key = key;
        this.start = start;
        this.end = end;
        // Computed once here. GeoMath takes latitude before longitude, so y is passed before x.
        this.length = GeoMath.distance(start.y, start.x, end.y, end.x);
    }

    /**
     * @return the area the segment covers
     */
    public final Centroid bounds() {
        // A fresh Centroid is built on each call, covering both end points.
        Centroid area = new Centroid();
        area.add(start.y, start.x);
        area.add(end.y, end.x);
        return area;
    }
}
