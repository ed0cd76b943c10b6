/*
 * Mutable record of one geofence: the shape and watched transition its client set, plus the
 * evaluation state that ClusterStore overwrites on each location, deferral or forced egress.
 */
package com.draradex.locationengine.core.geofence.model;

/**
 * A circular geofence of a client package. transition is the code of the crossings it is watched
 * for (see {@link GeofenceTransition}); event, ingress and egress hold the result of its last
 * evaluation against a location.
 */
public final class Geofence {

    public String geofenceId;

    /**
     * package name of the client that added the geofence
     */
    public String owner;

    public double latitude;

    public double longitude;

    /**
     * in meters
     */
    public int radius;

    public int transition;

    public double accuracy;

    public long timestamp;

    public long duration;

    /**
     * the last evaluation; null before the first
     */
    public GeofenceEvent event;

    /**
     * true when the last evaluation entered the geofence
     */
    public boolean ingress;

    /**
     * true when the last evaluation left the geofence
     */
    public boolean egress;

    public Geofence() {
    }

    public Geofence(String geofenceId, double latitude, double longitude, int radius, int transition) {
        this.geofenceId = geofenceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transition = transition;
    }

    /**
     * A new key is built on each call; keys compare by value, so lookups work across instances.
     */
    public final GeofenceKey getKey() {
        return new GeofenceKey(geofenceId, owner);
    }

    /**
     * @return true if this geofence, with the same key, has other values than the stored one
     */
    public final boolean canUpdateFrom(Geofence stored) {
        // Only center, radius and transition count. Accuracy, timestamp, duration and evaluation
        // state are ignored, so radius 100 against a stored 150 gives true, while a changed
        // duration alone gives false.
        return latitude != stored.latitude || longitude != stored.longitude || radius != stored.radius
            || transition != stored.transition;
    }

    @Override
    public String toString() {
        // The key prints as owner/geofenceId.
        return "Geofence{" + getKey() + ", " + latitude + ", " + longitude + ", radius=" + radius
            + ", transition=" + transition + "}";
    }
}
