/*
 * Wraps a single TrackData under the JSON key Track as the body of the uncompressed uploadTrack
 * call.
 */
package com.pelnorix.android.tracking.data.api.models.request;

import com.pelnorix.android.tracking.data.api.models.rest.TrackData;
import com.squareup.moshi.Json;

public class TrackRequest {
    @Json(name = "Track")
    public TrackData track;

    public TrackRequest(TrackData track) {
        this.track = track;
    }
}
