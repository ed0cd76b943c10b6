/*
 * Wraps a location sample together with one batch of geofence events of the same type.
 */
package com.draradex.locationengine.core.geofence.model;

import com.draradex.locationengine.core.model.LocationSample;

import java.util.Queue;

/**
 * A location with the geofence events it caused, all of one type: "ingress", "egress" or
 * "passive".
 */
public final class GeofenceEventGroup extends LocationSample {

    public String type;

    public Queue<GeofenceEvent> events;

    public LocationSample location;

    public GeofenceEventGroup(LocationSample location) {
        // without a location, the event carries an empty one
        super(location != null ? location : new LocationSample());
        // location keeps the argument as given, so it stays null even though the inherited fields
        // were filled from an empty sample.
        this.location = location;
    }

    public GeofenceEventGroup(GeofenceEventGroup event) {
        super(event);
        this.type = event.type;
        // The copy shares the same events queue, so changes made through one group show in the
        // other.
        this.events = event.events;
        this.location = event.location;
    }
}
