/*
 * Static element-wise helpers on double arrays. None of them changes its input, and each result
 * has the same length as the input.
 */
package com.draradex.locationengine.core.stats;

/**
 * Element-wise vector arithmetic; each method returns a new array.
 */
public final class VectorMath {

    private VectorMath() {
    }

    public static double[] average(double[] values, int count) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // Divides each element by count; for example, [4, 6] with count 2 gives [2, 3]. A
            // count of 0 yields Infinity or NaN entries.
            result[i] = values[i] / count;
        }
        return result;
    }

    public static double[] exp(double[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Math.exp(values[i]);
        }
        return result;
    }

    /**
     * @return the values scaled to a sum of 1
     */
    public static double[] normalize(double[] values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // [1, 3] sums to 4 and gives [0.25, 0.75]. A zero sum yields Infinity or NaN entries.
            result[i] = values[i] / sum;
        }
        return result;
    }
}
