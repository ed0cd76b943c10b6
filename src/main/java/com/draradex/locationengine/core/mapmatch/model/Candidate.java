/*
 * Node of a map-matching path. Each candidate places a fix on a road segment and links back to the
 * previous fix's candidate; cost and route distance are filled in later.
 */
package com.draradex.locationengine.core.mapmatch.model;

import com.draradex.locationengine.core.mapmatch.util.Geometry;

/**
 * A place on a road segment that a fix may be matched to, linked to the candidate of the fix
 * before on the same path. A candidate without a segment is the fix itself.
 */
public final class Candidate extends Point2D {

    public Fix fix;

    public RoadSegment segment;

    public Candidate previous;

    /**
     * cumulative cost of the path up to here, once computed
     */
    public Double cost;

    /**
     * length of the way from the previous candidate, in segment lengths, once computed
     */
    public Double routeDistance;

    public Candidate(double x, double y) {
        super(x, y);
    }

    public Candidate(Fix fix) {
        super(fix.x, fix.y);
        this.fix = fix;
    }

    /**
     * @return the key under which one path per segment is kept
     */
    public final String key() {
        // One path is kept per segment id; without a segment, the point's own coordinates form the
        // key, such as "13.4,52.5".
        return segment != null ? segment.key.id : x + "," + y;
    }

    /**
     * @return the distance from the fix, in meters
     */
    public final double length() {
        // Needs fix to be set, and only the Fix constructor sets it.
        return Geometry.distance(fix, this);
    }

    /**
     * @return the distance from the start of the segment, in meters
     */
    public final double offset() {
        return Geometry.distance(segment.start, this);
    }

    public final double remainingOnSegment() {
        // Clamped at 0: on a 50 m segment, an offset of 53 m leaves 0, not -3.
        return Math.max(0.0, segment.length - offset());
    }

    public final boolean onSameSegment() {
        // Compares segment keys with equals, so two segment objects with the same key count as one
        // segment.
        return previous != null && previous.segment != null && segment != null && previous.segment.key.equals(segment.key);
    }

    /**
     * Both time getters return the fix time in seconds, as Fix stores it.
     */
    public final double timestamp() {
        return fix.timestamp;
    }

    public final double getTimeSeconds() {
        return fix.timestamp;
    }

    public final double getLatitude() {
        return y;
    }

    public final double getLongitude() {
        return x;
    }
}
