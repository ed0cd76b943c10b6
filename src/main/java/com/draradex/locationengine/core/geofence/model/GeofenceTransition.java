/*
 * Maps the numeric transition codes that clients send to constants; fromCode searches all values
 * in order.
 */
package com.draradex.locationengine.core.geofence.model;

/**
 * The crossings a geofence is watched for, by the code its client sends: 0 both, 1 ingress,
 * 2 egress.
 */
public enum GeofenceTransition {

    INGRESS_EGRESS(0),

    INGRESS(1),

    EGRESS(2);

    public final int code;

    GeofenceTransition(int code) {
        this.code = code;
    }

    /**
     * @return the transition of the code, or null for an unknown code
     */
    public static GeofenceTransition fromCode(int code) {
        // Linear scan over the three constants; fromCode(3) or fromCode(-1) returns null, which
        // callers must handle.
        for (GeofenceTransition transition : values()) {
            if (transition.code == code) {
                return transition;
            }
        }
        return null;
    }
}
