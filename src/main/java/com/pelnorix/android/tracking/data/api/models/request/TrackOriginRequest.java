/*
 * Holds the body for changeTrackOrigin, pairing a track token with an origin code. Moshi writes
 * them as TrackToken and TrackOriginCode.
 */
package com.pelnorix.android.tracking.data.api.models.request;

import com.squareup.moshi.Json;

public class TrackOriginRequest {
    @Json(name = "TrackToken")
    public String trackToken;
    @Json(name = "TrackOriginCode")
    public String trackOriginCode;

    public TrackOriginRequest(String trackToken, String trackOriginCode) {
        this.trackToken = trackToken;
        this.trackOriginCode = trackOriginCode;
    }

}
