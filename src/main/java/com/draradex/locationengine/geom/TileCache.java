package com.draradex.locationengine.geom;

import com.draradex.geo.Centroid;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.mapmatch.model.Region2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The segments read so far, and the keys of the segments of each area asked for, in memory.
 */
public final class TileCache {

    final Map<String, List<SegmentKey>> locations = new ConcurrentHashMap<String, List<SegmentKey>>();

    final Map<SegmentKey, Region2> regions = new ConcurrentHashMap<SegmentKey, Region2>();

    static String keyOf(Centroid area) {
        return area.minLatitude + "," + area.minLongitude + "," + area.maxLatitude + "," + area.maxLongitude;
    }

    public final List<SegmentKey> getLocations(Centroid area) {
        return locations.get(keyOf(area));
    }

    public final void putLocations(Centroid area, List<SegmentKey> keys) {
        locations.put(keyOf(area), keys);
    }

    public final Region2 getRegion(SegmentKey key) {
        return regions.get(key);
    }

    public final void putRegion(Region2 region) {
        regions.put(region.key, region);
    }
}
