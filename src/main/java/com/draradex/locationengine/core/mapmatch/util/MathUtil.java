/*
 * Stateless numeric helpers used by the matcher's scoring.
 */
package com.draradex.locationengine.core.mapmatch.util;

/**
 * Scoring helpers of the map matcher.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * @return the angle in radians, brought into -pi..pi
     */
    public static double normalizeAngle(double angle) {
        // Taking atan2 of the sine and cosine wraps any angle without loops; for example, 3*pi/2
        // becomes -pi/2.
        return Math.atan2(Math.sin(angle), Math.cos(angle));
    }

    /**
     * @return the log-likelihood of a normal error of the given scale: 0 for none, -0.5 at one
     * scale, -2 at two
     */
    public static double softLimit(double value, double scale) {
        // Value 3 with scale 2 gives a ratio of 1.5 and a result of -1.125. A scale of 0 divides
        // by zero and yields -Infinity, or NaN when the value is also 0.
        double ratio = value / scale;
        return -0.5 * ratio * ratio;
    }
}
