package com.draradex.geo;

/**
 * Running mean of the points added to it.
 */
public final class Centroid {

    /**
     * the number of points added
     */
    public int count;

    public double latitude;

    public double longitude;

    public final void add(double latitude, double longitude) {
        count++;
        this.latitude += (latitude - this.latitude) / count;
        this.longitude += (longitude - this.longitude) / count;
    }
}
