/*
 * Parses a downloaded page group into road segments and files those that touch a page's tile into
 * a GeomSource. PageStore.readPageGroup calls read on the stored file. writeTo can then be called
 * once per page key, each time filtering the same parsed segments.
 */
package com.draradex.locationengine.geom;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.mapmatch.model.GeoPoint;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The road segments of a downloaded page group. The group is text, one segment a line:
 * "key startLatitude startLongitude endLatitude endLongitude".
 */
public final class PageData {

    final List<RoadSegment> regions = new ArrayList<RoadSegment>();

    static PageData read(InputStream in) throws IOException {
        PageData data = new PageData();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            // Trimming first stops leading spaces from making an empty first field. Any run of
            // whitespace separates fields.
            String[] fields = line.trim().split("\\s+");
            // Lines with any other field count, blank ones included, are skipped. A field that is
            // not a number throws NumberFormatException.
            if (fields.length == 5) {
                // GeoPoint takes x, the longitude, first, so each point reads field 2 before field
                // 1.
                data.regions.add(new RoadSegment(new SegmentKey(fields[0]),
                    new GeoPoint(Double.parseDouble(fields[2]), Double.parseDouble(fields[1])),
                    new GeoPoint(Double.parseDouble(fields[4]), Double.parseDouble(fields[3]))));
            }
        }
        return data;
    }

    /**
     * Writes the segments that cross the tile of the page key into the source, as that page.
     */
    public final void writeTo(String pageKey, GeomSource source) {
        List<RoadSegment> page = new ArrayList<RoadSegment>();
        // The key's length is taken as the zoom level, one character per level.
        int zoom = pageKey.length();
        for (RoadSegment region : regions) {
            int[] range = GeoMath.tileRange(region.bounds(), zoom);
            boolean crosses = false;
            // Scans the tiles spanned by the segment's bounds, range[0] to range[2] in x and
            // range[1] to range[3] in y. It stops at the first tile whose key equals the page key.
            for (int x = range[0]; x <= range[2] && !crosses; x++) {
                for (int y = range[1]; y <= range[3] && !crosses; y++) {
                    crosses = GeoMath.tileKey(x, y, zoom).equals(pageKey);
                }
            }
            if (crosses) {
                page.add(region);
            }
        }
        // Written even when empty, so the page is still recorded with a time.
        source.writePage(pageKey, page);
    }
}
