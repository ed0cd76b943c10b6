/*
 * Accumulates points into a running mean and a bounding box. It can also widen the box by other
 * boxes and test two boxes for overlap. The mean and count change only through add, while include
 * and extend change only the bounds.
 */
package com.draradex.geo;

/**
 * Running mean of the points added to it, with the bounds of the area that they, and the areas
 * included in it, cover.
 */
public final class Centroid {

    /**
     * the number of points added
     */
    public int count;

    public double latitude;

    public double longitude;

    /**
     * The bounds start at opposite extremes, so the first extend sets them outright. A Centroid
     * with nothing added has its minimum above its maximum. It therefore intersects nothing, and
     * including it leaves another box unchanged.
     */
    public double minLatitude = Double.MAX_VALUE;

    public double minLongitude = Double.MAX_VALUE;

    public double maxLatitude = -Double.MAX_VALUE;

    public double maxLongitude = -Double.MAX_VALUE;

    public final void add(double latitude, double longitude) {
        count++;
        // Incremental mean with no stored sum. For example, adding latitude 10 then 20 gives 10,
        // then 10 + (20 − 10) / 2 = 15.
        this.latitude += (latitude - this.latitude) / count;
        this.longitude += (longitude - this.longitude) / count;
        extend(latitude, longitude, latitude, longitude);
    }

    /**
     * Widens the bounds to cover the other area too.
     */
    public final void include(Centroid area) {
        // Only the bounds change; count and the mean still reflect the points added to this area.
        extend(area.minLatitude, area.minLongitude, area.maxLatitude, area.maxLongitude);
    }

    final void extend(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        this.minLatitude = Math.min(this.minLatitude, minLatitude);
        this.minLongitude = Math.min(this.minLongitude, minLongitude);
        this.maxLatitude = Math.max(this.maxLatitude, maxLatitude);
        this.maxLongitude = Math.max(this.maxLongitude, maxLongitude);
    }

    /**
     * @return true when the two areas overlap
     */
    public final boolean intersects(Centroid area) {
        // Edges are inclusive, so two boxes that only touch along a border count as overlapping.
        return minLatitude <= area.maxLatitude && area.minLatitude <= maxLatitude
            && minLongitude <= area.maxLongitude && area.minLongitude <= maxLongitude;
    }
}
