/*
 * Geofence transition kinds, each with the numeric code sent to the engine.
 */
package com.draradex.android.sdk.location;

/**
 * <p>
 * Geofence crossing events to be notified of.
 * </p>
 */
public enum DraradexGeofenceEventEnum {

    /**
     * Code 0 asks to be notified of both entering and leaving the geofence.
     */
    INGRESS_EGRESS(0),

    INGRESS(1),

    EGRESS(2);

    final int event;

    DraradexGeofenceEventEnum(int event) {

        this.event = event;
    }

    /**
     * @return the code sent to the engine, as in {@link DraradexGeofenceEvent#getEvent()}
     */
    public int getEvent() {

        return event;
    }
}
