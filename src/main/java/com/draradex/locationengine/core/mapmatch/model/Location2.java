package com.draradex.locationengine.core.mapmatch.model;

/**
 * The key of a road segment.
 */
public final class Location2 {

    public final String id;

    public Location2(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location2 && ((Location2) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
