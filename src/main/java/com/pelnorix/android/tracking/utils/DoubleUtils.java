/*
 * Maps NaN and both infinities to 0.0 and passes every finite value through.
 */
package com.pelnorix.android.tracking.utils;

public class DoubleUtils {
    public static double finiteOrZero(double x) {
        return (Double.isInfinite(x) || Double.isNaN(x)) ? 0.0 : x;
    }
}
