/*
 * Mutable accumulator of one provider's locations with their centroid and consecutive-distance
 * statistics. No method here updates the statistics, so whoever adds locations must also update
 * them; the copy constructor gives a snapshot.
 */
package com.draradex.locationengine.core.geofence.model;

import com.draradex.geo.Centroid;
import com.draradex.locationengine.core.model.LocationSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations gathered from one provider since time, with their centroid and the shortest, longest
 * and total distance between consecutive locations.
 */
public final class LocationCluster {

    public long time;

    public Centroid centroid;

    public List<LocationSample> locations = new ArrayList<LocationSample>();

    /**
     * Starts at Double.MAX_VALUE so the first recorded distance replaces it; until a distance is
     * recorded, it stays at that value.
     */
    public double minDistance = Double.MAX_VALUE;

    public double maxDistance;

    public double totalDistance;

    public LocationCluster() {
    }

    public LocationCluster(LocationCluster cluster) {
        this.time = cluster.time;
        // The centroid is copied into a new object, so changing the copy's centroid leaves the
        // source alone; the list is new but holds the same sample objects.
        if (cluster.centroid != null) {
            this.centroid = new Centroid();
            this.centroid.count = cluster.centroid.count;
            this.centroid.latitude = cluster.centroid.latitude;
            this.centroid.longitude = cluster.centroid.longitude;
        }
        this.locations = new ArrayList<LocationSample>(cluster.locations);
        this.minDistance = cluster.minDistance;
        this.maxDistance = cluster.maxDistance;
        this.totalDistance = cluster.totalDistance;
    }

    public final int getDataSize() {
        return locations.size();
    }

    public final double getLatitude() {
        // Gives 0 when no centroid is set.
        return centroid != null ? centroid.latitude : 0;
    }

    public final double getLongitude() {
        return centroid != null ? centroid.longitude : 0;
    }
}
