/*
 * An immutable latitude and longitude pair with value equality and hashing, printed as the two
 * numbers joined by a comma.
 */
package com.here.android.mpa.common;

/**
 * A geographic position: latitude and longitude in degrees.
 */
public class GeoCoordinate {

    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoCoordinate)) {
            return false;
        }
        GeoCoordinate other = (GeoCoordinate) o;
        // Compares the raw doubles exactly with no tolerance, so two points that differ only by
        // rounding are unequal.
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        // Combines the hashes of the two boxed doubles with the multiplier 31, so swapping
        // latitude and longitude usually changes the hash.
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
