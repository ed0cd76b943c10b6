/*
 * Wraps a segment id so it can key maps. Equality and hash follow the id string only. A null id
 * throws NullPointerException in hashCode, and in equals when it is the other key's id.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * The key of a road segment.
 */
public final class SegmentKey {

    public final String id;

    public SegmentKey(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SegmentKey && ((SegmentKey) o).id.equals(id);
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
