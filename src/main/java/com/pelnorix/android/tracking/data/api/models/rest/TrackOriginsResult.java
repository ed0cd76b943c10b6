/*
 * Holds the origin dictionary result: a list of TrackOrigin entries, left null when the
 * TrackOrigins key is absent.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class TrackOriginsResult extends BaseResult {
    /**
     * List of track origins
     */
    @Json(name = "TrackOrigins")
    public List<TrackOrigin> trackOrigins;

    public TrackOriginsResult() {}
}
