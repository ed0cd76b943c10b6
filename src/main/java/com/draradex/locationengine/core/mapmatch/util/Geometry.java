/*
 * Static helpers that turn differences in degrees into meters. distance delegates to GeoMath.
 * unitDirection gives local scale factors for a flat approximation, which SegmentMath.bearingOf
 * uses.
 */
package com.draradex.locationengine.core.mapmatch.util;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.mapmatch.model.Point2D;

/**
 * Distances between points in degrees, over the few hundred meters that map matching looks at.
 */
public final class Geometry {

    /**
     * toRadians multiplies the meters by pi/180. That is the arc length of one degree on a sphere
     * of this radius, about 111195 m.
     */
    static final double METERS_PER_DEGREE = Math.toRadians(6371008.8);

    private Geometry() {
    }

    /**
     * @return meters per degree of longitude and of latitude at the point, which scale a
     * difference of degrees there into meters
     */
    public static double[] unitDirection(Point2D point) {
        // A degree of longitude shrinks with the cosine of the latitude. At 60 degrees it is about
        // 55598 m, half the latitude scale.
        return new double[]{METERS_PER_DEGREE * Math.cos(Math.toRadians(point.y)), METERS_PER_DEGREE};
    }

    /**
     * @return the distance in meters
     */
    public static double distance(Point2D a, Point2D b) {
        return GeoMath.distance(a.y, a.x, b.y, b.x);
    }
}
