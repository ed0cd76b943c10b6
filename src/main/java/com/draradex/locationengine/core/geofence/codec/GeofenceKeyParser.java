/*
 * Turns text written by GeofenceKeyWriter back into keys, URL-decoding each half. Null text or any
 * malformed entry rejects the whole text with null, while empty text gives an empty list.
 */
package com.draradex.locationengine.core.geofence.codec;

import com.draradex.locationengine.core.geofence.model.GeofenceKey;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of geofence keys written by {@link GeofenceKeyWriter}.
 */
public final class GeofenceKeyParser {

    private GeofenceKeyParser() {
    }

    /**
     * @return the keys, or null if the text is not such a list
     */
    public static List<GeofenceKey> parse(String text) {
        List<GeofenceKey> keys = new ArrayList<GeofenceKey>();
        if (text == null) {
            return null;
        }
        if (text.length() == 0) {
            return keys;
        }
        try {
            // The -1 limit keeps trailing empty entries, so "a:b," yields a last entry with no
            // colon and the whole text is rejected.
            for (String entry : text.split(",", -1)) {
                int separator = entry.indexOf(':');
                if (separator == -1) {
                    return null;
                }
                // Text after the first colon is the geofence id and text before it is the owner,
                // in the writer's order; a malformed escape makes decode throw, and the catch
                // turns that into null.
                keys.add(new GeofenceKey(URLDecoder.decode(entry.substring(separator + 1), "UTF-8"),
                    URLDecoder.decode(entry.substring(0, separator), "UTF-8")));
            }
        } catch (Exception e) {
            return null;
        }
        return keys;
    }
}
