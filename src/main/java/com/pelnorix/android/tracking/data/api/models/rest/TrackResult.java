/*
 * Holds the result of getTrack: one TrackDetails under the Track key.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

public class TrackResult extends BaseResult {
    @Json(name = "Track")
    public TrackDetails track;
}
