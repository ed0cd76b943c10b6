/*
 * Static measures of a RoadSegment. bearingOf derives a heading from the end points using
 * Geometry's local meter scales. lengthOf returns the length stored at construction.
 */
package com.draradex.locationengine.core.mapmatch.util;

import com.draradex.locationengine.core.mapmatch.model.RoadSegment;

/**
 * Measures of road segments.
 */
public final class SegmentMath {

    private SegmentMath() {
    }

    /**
     * @return the direction from start to end, in radians clockwise from north
     */
    public static double bearingOf(RoadSegment segment) {
        double[] scale = Geometry.unitDirection(segment.start);
        // atan2 takes the east offset first and the north offset second. Due north gives 0, due
        // east pi/2 and due west -pi/2, and all results lie in -pi..pi. Converting both axes to
        // meters stops a degree of longitude from counting as much as a degree of latitude away
        // from the equator.
        return Math.atan2((segment.end.x - segment.start.x) * scale[0], (segment.end.y - segment.start.y) * scale[1]);
    }

    /**
     * @return the length in meters
     */
    public static double lengthOf(RoadSegment segment) {
        return segment.length;
    }
}
