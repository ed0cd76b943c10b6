/*
 * Value key of a geofence. Equality and hash use both id and owner, each null-safe, so two keys
 * built from the same strings match in lists and hash maps.
 */
package com.draradex.locationengine.core.geofence.model;

/**
 * Identifies a geofence: its id within the package (owner) that added it.
 */
public final class GeofenceKey {

    public final String geofenceId;

    public final String owner;

    public GeofenceKey(String geofenceId, String owner) {
        this.geofenceId = geofenceId;
        this.owner = owner;
    }

    public final boolean equals(GeofenceKey key) {
        return key != null && equal(geofenceId, key.geofenceId) && equal(owner, key.owner);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GeofenceKey) && equals((GeofenceKey) o);
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes: ("a", "pkg") built twice always hashes the same, and a
        // null field counts as 0.
        return 31 * (geofenceId == null ? 0 : geofenceId.hashCode()) + (owner == null ? 0 : owner.hashCode());
    }

    @Override
    public String toString() {
        return owner + "/" + geofenceId;
    }

    static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
