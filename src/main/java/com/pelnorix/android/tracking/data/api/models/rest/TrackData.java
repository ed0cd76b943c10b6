/*
 * Holds one recorded trip for upload: a timestamp, start and end date strings, and its UploadPoint
 * list. It is sent wrapped in a TrackRequest.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

import java.util.List;

public class TrackData {
    /**
     * Has no Json annotation, so Moshi still writes it, but under its field name timestamp rather
     * than a capitalized key.
     */
    public long timestamp;

    @Json(name = "StartDate")
    public String startDate;

    @Json(name = "EndDate")
    public String endDate;

    @Json(name = "Points")
    public List<UploadPoint> points;

    public TrackData(long timestamp, String startDate, String endDate, List<UploadPoint> points) {
        this.timestamp = timestamp;
        this.startDate = startDate;
        this.endDate = endDate;
        this.points = points;
    }
}
