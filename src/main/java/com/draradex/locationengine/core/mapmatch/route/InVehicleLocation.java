/*
 * LocationSample made either from a raw sample or from a matched Track. routes can hold the
 * matched points that were gathered since the previous location.
 */
package com.draradex.locationengine.core.mapmatch.route;

import com.draradex.locationengine.core.model.LocationSample;

import java.util.List;

/**
 * An in-vehicle location: the latest point of the path, with the points of the path since the
 * location before.
 */
public class InVehicleLocation extends LocationSample {

    public List<InVehicleLocation> routes;

    public InVehicleLocation(LocationSample sample) {
        super(sample);
        this.elapsedRealtimeNanos = sample.elapsedRealtimeNanos;
    }

    /**
     * A matched point: the place and time of the track, the rest from its fix, under the
     * engine's provider.
     */
    public InVehicleLocation(Track track) {
        this(track.sample);
        // Keeps the sample's remaining fields from this(track.sample). It overwrites place, time
        // and provider with the matched track's values, with time in milliseconds as the track
        // holds it.
        this.latitude = track.latitude;
        this.longitude = track.longitude;
        this.time = track.timeMillis;
        this.provider = LocationSample.parseProvider("draradex");
    }
}
