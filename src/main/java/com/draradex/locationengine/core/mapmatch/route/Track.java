/*
 * Immutable matched point with latitude, longitude and a time in milliseconds. It is built either
 * from a Candidate or from explicit values, as RoadNetwork.getTracks does.
 */
package com.draradex.locationengine.core.mapmatch.route;

import com.draradex.locationengine.core.mapmatch.model.Candidate;
import com.draradex.locationengine.core.model.LocationSample;

/**
 * A point of the matched path, with its time in milliseconds and the fix it comes from.
 */
public final class Track {

    public final double latitude;

    public final double longitude;

    /**
     * Package-private; InVehicleLocation reads it together with sample.
     */
    final long timeMillis;

    final LocationSample sample;

    public Track(Candidate candidate) {
        // Seconds become milliseconds by truncation, so 12.3456 s gives 12345 ms, not 12346.
        this(candidate.getLatitude(), candidate.getLongitude(), (long) (candidate.getTimeSeconds() * 1000.0), candidate.fix.sample);
    }

    public Track(double latitude, double longitude, long timeMillis, LocationSample sample) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.sample = sample;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final long getTimeMillis() {
        return timeMillis;
    }
}
