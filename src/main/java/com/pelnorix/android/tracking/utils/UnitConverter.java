/*
 * Small unit conversions for sensor values, plus a shared gravity value in m/s².
 */
package com.pelnorix.android.tracking.utils;

import com.pelnorix.android.tracking.data.sensors.models.Vector;

public class UnitConverter {

    public static  double gravity = 9.81;

    public static double mmToMetres(double mm) {
        return mm / 1000;
    }

    /**
     * Divides in place and returns the same Vector, so the caller's object changes; a divisor of 0
     * yields infinities or NaN.
     */
    public static Vector divideVector(Vector vector, double divisor) {
        vector.x = vector.x / divisor;
        vector.y = vector.y / divisor;
        vector.z = vector.z / divisor;

        return vector;
    }

    public static double mpsToKmh(double mps) {
        // 1 m/s is 3.6 km/h, so 10 m/s gives 36.
        return mps * 3.6;
    }
}
