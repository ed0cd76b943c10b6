/*
 * Holds a trip summary plus its full point list, as carried by TrackResult.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

import java.util.List;

public class TrackDetails extends TrackSummary {
    @Json(name = "Points")
    public List<TrackPoint> points;
}
