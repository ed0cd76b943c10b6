/*
 * A mutable, serializable location fix with public fields, plus helpers that map provider names to
 * integer codes and back. The constructors fill eight fields, leaving age, sequence and
 * elapsedRealtimeNanos for callers to set. equals compares the six double fields within 1.0E-4 and
 * time and provider exactly, and hashCode uses only time and provider so that equal samples hash
 * alike.
 */
package com.draradex.locationengine.core.model;

import java.io.Serializable;

/** Represents a location. */
public class LocationSample implements Serializable {

    /**
     * The four provider strings that parseProvider and providerName translate.
     */
    private static final String NETWORK = "network";
    private static final String GPS = "gps";
    private static final String PASSIVE = "passive";

    private static final String DRARADEX = "draradex";

    /** Time of the fix. */
    public long time;

    /** Provider code, see {@link #parseProvider(String)}. */
    public int provider;

    public double latitude;
    public double longitude;
    public double altitude;
    public double bearing;
    public double speed;
    public double accuracy;

    /**
     * Neither set by the constructors nor compared by equals.
     */
    public long age;
    public long sequence;

    /** Time of the fix on the monotonic clock, in nanoseconds. */
    public long elapsedRealtimeNanos;

    /**
     * Every field is 0, so time is 0 and the provider code 0 reads as network.
     */
    public LocationSample() {
        this(0, 0, 0, 0, 0, 0, 0, 0);
    }

    public LocationSample(long time, int provider, double latitude, double longitude, double altitude, double bearing,
            double speed, double accuracy) {
        this.time = time;
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.accuracy = accuracy;
    }

    /**
     * Copies only the eight constructor fields, so age, sequence and elapsedRealtimeNanos stay 0
     * in the copy; a null argument throws NullPointerException.
     */
    public LocationSample(LocationSample locationSample) {
        this(locationSample.time, locationSample.provider, locationSample.latitude, locationSample.longitude,
                locationSample.altitude, locationSample.bearing, locationSample.speed, locationSample.accuracy);
    }

    /**
     * Maps a provider string to its code: network 0, gps 1, passive 2, draradex 3. Matching is
     * case-sensitive, and any other string, including null, gives -1.
     */
    public static int parseProvider(String provider) {
        int providerCode = -1;

        if (NETWORK.equals(provider)) {
            providerCode = 0;
        } else if (GPS.equals(provider)) {
            providerCode = 1;
        } else if (PASSIVE.equals(provider)) {
            providerCode = 2;
        } else if (DRARADEX.equals(provider)) {
            providerCode = 3;
        }

        return providerCode;
    }

    /**
     * Inverse of parseProvider for codes 0 to 3; any other code comes back as its decimal text,
     * e.g. -1 gives "-1".
     */
    public static String providerName(int providerCode) {
        String provider;

        switch (providerCode) {
            case 0:
                provider = NETWORK;
                break;
            case 1:
                provider = GPS;
                break;
            case 2:
                provider = PASSIVE;
                break;
            case 3:
                provider = DRARADEX;
                break;
            default:
                provider = Integer.toString(providerCode);
                break;
        }

        return provider;
    }

    /**
     * Code 1 is gps as assigned by parseProvider.
     */
    public final boolean isGps() {
        return provider == 1;
    }

    public final boolean isNetwork() {
        return provider == 0;
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Exact class comparison, so a subclass instance never equals a plain LocationSample.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LocationSample other = (LocationSample) o;

        // E.g. latitudes 10.00005 and 10.0001 differ by 0.00005, which is within tolerance, so
        // they count as equal.
        final double delta = 1.0E-4;

        if (Math.abs(other.accuracy - accuracy) > delta) {
            return false;
        }

        if (Math.abs(other.altitude - altitude) > delta) {
            return false;
        }

        if (Math.abs(other.speed - speed) > delta) {
            return false;
        }

        if (Math.abs(other.latitude - latitude) > delta) {
            return false;
        }

        if (Math.abs(other.longitude - longitude) > delta) {
            return false;
        }

        if (Math.abs(other.bearing - bearing) > delta) {
            return false;
        }

        if (time != other.time) {
            return false;
        }

        if (provider != other.provider) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;

        // Hashes only time and provider, which equals compares exactly; the six doubles only
        // need to agree within a tolerance there, so they are left out, as are age and sequence.
        result = (int) (time ^ (time >>> 32));
        // E.g. time 5 and provider 1: 5 ^ 0 = 5, then 31 * 5 + 1 = 156.
        result = 31 * result + provider;

        return result;
    }

    @Override
    public String toString() {
        // Prints the numeric provider code, not its name, and omits age, sequence and
        // elapsedRealtimeNanos, e.g. "1000, 1, 10.0, 20.0, 0.0, 0.0, 0.0, 5.0".
        return time + ", " + provider + ", " + latitude + ", " + longitude + ", " + altitude + ", " + bearing + ", " +
                speed + ", " + accuracy;
    }

}
