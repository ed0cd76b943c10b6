/*
 * Adapts a location sample to the matcher's planar model, with longitude as x and latitude as y.
 */
package com.draradex.locationengine.core.mapmatch.model;

import com.draradex.locationengine.core.model.LocationSample;

/**
 * A GPS fix as the map matcher sees it: times in seconds, heading in radians clockwise from
 * north.
 */
public final class Fix extends Observation {

    public final LocationSample sample;

    public double heading;

    public double timestamp;

    /**
     * the time of the fix that committed this one to the path, or 0 while uncommitted
     */
    public double commitTime;

    public Fix(LocationSample sample) {
        super(sample.longitude, sample.latitude);
        this.sample = sample;
        this.accuracy = sample.accuracy;
        this.speed = sample.speed;
        // Degrees to radians: a bearing of 90 becomes about 1.5708.
        this.heading = Math.toRadians(sample.bearing);
        // Milliseconds to seconds: a time of 1500 becomes 1.5.
        this.timestamp = sample.time / 1000.0;
    }

    public final double latitude() {
        return y;
    }

    public final double longitude() {
        return x;
    }
}
