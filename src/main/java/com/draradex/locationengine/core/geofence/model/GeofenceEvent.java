/*
 * Record of one evaluation that ClusterStore builds fresh each time instead of editing; isInside
 * reads only inside, so the newest event decides a geofence's state.
 */
package com.draradex.locationengine.core.geofence.model;

/**
 * The evaluation of one geofence against a location: whether the location is inside, its distance
 * to the center and, when the geofence was crossed, the transition.
 */
public final class GeofenceEvent {

    public final Geofence geofence;

    public final boolean inside;

    /**
     * in meters, to the center
     */
    public final double distance;

    /**
     * INGRESS or EGRESS when the geofence was crossed, else null
     */
    public GeofenceTransition transition;

    /**
     * time of the location
     */
    public final long time;

    /**
     * transition may be null, and it is the only field that can still be assigned after
     * construction.
     */
    public GeofenceEvent(Geofence geofence, boolean inside, double distance, GeofenceTransition transition, long time) {
        this.geofence = geofence;
        this.inside = inside;
        this.distance = distance;
        this.transition = transition;
        this.time = time;
    }
}
