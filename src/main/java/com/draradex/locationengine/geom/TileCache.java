/*
 * Two concurrent in-memory maps: one caches area lookups as lists of segment keys, the other holds
 * segments by key. Areas are keyed by a string made from their four bounds.
 */
package com.draradex.locationengine.geom;

import com.draradex.geo.Centroid;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The segments read so far, and the keys of the segments of each area asked for, in memory.
 */
public final class TileCache {

    final Map<String, List<SegmentKey>> locations = new ConcurrentHashMap<String, List<SegmentKey>>();

    final Map<SegmentKey, RoadSegment> regions = new ConcurrentHashMap<SegmentKey, RoadSegment>();

    static String keyOf(Centroid area) {
        // Two areas share an entry only when all four bounds print the same, so a bound that
        // differs in its last digit misses the cache.
        return area.minLatitude + "," + area.minLongitude + "," + area.maxLatitude + "," + area.maxLongitude;
    }

    public final List<SegmentKey> getLocations(Centroid area) {
        // null when nothing was ever put for this area.
        return locations.get(keyOf(area));
    }

    public final void putLocations(Centroid area, List<SegmentKey> keys) {
        // ConcurrentHashMap rejects nulls, so a null list throws NullPointerException. A later put
        // for the same area replaces the list.
        locations.put(keyOf(area), keys);
    }

    public final RoadSegment getRegion(SegmentKey key) {
        return regions.get(key);
    }

    public final void putRegion(RoadSegment region) {
        regions.put(region.key, region);
    }
}
