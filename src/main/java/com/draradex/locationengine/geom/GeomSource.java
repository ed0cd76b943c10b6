/*
 * In-memory store of road segments by page key, with a last-use time for each page. Pages arrive
 * through writePage from PageData.writeTo. Segments are looked up by area or by key. Each read by
 * area refreshes the time of every page it hits, and readPageEntries reports those times. Every
 * method synchronizes on the instance, so pages and readTimes change together.
 */
package com.draradex.locationengine.geom;

import com.draradex.geo.Centroid;
import com.draradex.locationengine.core.geo.model.PageEntry;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The geometry pages in use: the road segments of each page, in memory.
 */
public final class GeomSource {

    /**
     * the bytes a segment takes: its key and four coordinates
     */
    static final int SEGMENT_SIZE = 64;

    final Map<String, List<RoadSegment>> pages = new HashMap<String, List<RoadSegment>>();

    /**
     * Milliseconds of the last write or area hit for each page. writePage and deletePage keep its
     * keys the same as those of pages.
     */
    final Map<String, Long> readTimes = new HashMap<String, Long>();

    public final synchronized List<PageEntry> readPageEntries() {
        List<PageEntry> entries = new ArrayList<PageEntry>(pages.size());
        for (String pageKey : pages.keySet()) {
            entries.add(new PageEntry(pageKey, readTimes.get(pageKey)));
        }
        return entries;
    }

    final synchronized void writePage(String pageKey, List<RoadSegment> regions) {
        pages.put(pageKey, regions);
        readTimes.put(pageKey, System.currentTimeMillis());
    }

    public final synchronized void deletePage(String pageKey) {
        pages.remove(pageKey);
        readTimes.remove(pageKey);
    }

    public final synchronized long getDataSize() {
        long size = 0;
        for (List<RoadSegment> page : pages.values()) {
            // An estimate from the segment count, so 1000 segments give 64000 bytes. The size is
            // cast to long before multiplying, so large counts do not overflow int.
            size += (long) page.size() * SEGMENT_SIZE;
        }
        return size;
    }

    /**
     * @return the segments that cross the area, by key
     */
    public final synchronized Map<SegmentKey, RoadSegment> readLocations(Centroid area) {
        Map<SegmentKey, RoadSegment> regions = new HashMap<SegmentKey, RoadSegment>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<RoadSegment>> page : pages.entrySet()) {
            for (RoadSegment region : page.getValue()) {
                // Every segment of every page is tested, so the cost grows with all the pages
                // held. A segment held in two pages keeps a single entry, from the last page seen.
                if (region.bounds().intersects(area)) {
                    regions.put(region.key, region);
                    // A page counts as used when any one of its segments crosses the area.
                    readTimes.put(page.getKey(), now);
                }
            }
        }
        return regions;
    }

    public final synchronized RoadSegment readRegion(SegmentKey key) {
        // Linear scan over all pages. The first segment with an equal key wins, and the result is
        // null if there is none.
        for (List<RoadSegment> page : pages.values()) {
            for (RoadSegment region : page) {
                if (region.key.equals(key)) {
                    return region;
                }
            }
        }
        return null;
    }
}
