/*
 * Immutable pair of a geometry page's key and its last read time, both set once in the
 * constructor.
 */
package com.draradex.locationengine.core.geo.model;

/**
 * A geometry page held by the source, and when it was last read.
 */
public final class PageEntry {

    public final String pageKey;

    public final long lastReadTime;

    public PageEntry(String pageKey, long lastReadTime) {
        this.pageKey = pageKey;
        this.lastReadTime = lastReadTime;
    }
}
