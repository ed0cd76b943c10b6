/*
 * Builds the text that GeofenceKeyParser reads back; URL-encoding each half turns any ':' or ','
 * inside a value into an escape, so the separators stay unambiguous.
 */
package com.draradex.locationengine.core.geofence.codec;

import com.draradex.locationengine.core.geofence.model.GeofenceKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Writes a list of geofence keys as text: "owner:geofenceId" entries, URL-encoded, separated by
 * commas.
 */
public final class GeofenceKeyWriter {

    private GeofenceKeyWriter() {
    }

    public static String write(List<GeofenceKey> keys) {
        StringBuilder text = new StringBuilder();
        try {
            for (GeofenceKey key : keys) {
                // A comma goes before every entry but the first, and an empty list gives an empty
                // string.
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(URLEncoder.encode(key.owner, "UTF-8")).append(':').append(URLEncoder.encode(key.geofenceId, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
