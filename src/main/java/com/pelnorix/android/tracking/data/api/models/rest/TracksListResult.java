/*
 * Holds a list of TrackSummary entries under Tracks, as the result inside TracksResult.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class TracksListResult extends BaseResult {

    @Json(name = "Tracks")
    public List<TrackSummary> tracks;

    public TracksListResult() {
    }
}
