/*
 * Static numeric helpers over double arrays. Covariance makes two passes: one for the means, then
 * one for the products of deviations from them.
 */
package com.draradex.locationengine.stats;

/**
 * Sums and covariances of value arrays.
 */
public final class ArrayMath {

    private ArrayMath() {
    }

    public static double sum(double[] values) {
        // An empty array sums to 0, and a NaN element makes the sum NaN.
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * Covariance of two arrays of the same length (population form, divided by n); 0 for empty
     * arrays.
     */
    public static double covariance(double[] a, double[] b) {
        // Only the first n elements count when the lengths differ. With {1,2,3} and {2,4,6} the
        // means are 2 and 4, the products of deviations sum to 4, and the result is 4/3.
        int n = Math.min(a.length, b.length);
        if (n == 0) {
            return 0;
        }
        double meanA = 0;
        double meanB = 0;
        for (int i = 0; i < n; i++) {
            meanA += a[i];
            meanB += b[i];
        }
        meanA /= n;
        meanB /= n;
        double covariance = 0;
        for (int i = 0; i < n; i++) {
            covariance += (a[i] - meanA) * (b[i] - meanB);
        }
        return covariance / n;
    }
}
