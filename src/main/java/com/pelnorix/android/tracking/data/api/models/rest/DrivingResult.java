/*
 * Holds driving statistics for a requested interval: a rating, heavy-braking and
 * active-acceleration frequencies per 100 km, counts for the period, and one diagram series for
 * each. All figures are ints, unlike the float per-100-km values in SpeedResult.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class DrivingResult extends BaseResult {
    /**
     * Rating
     */
    @Json(name = "DrivingRating")
    public int drivingRating;

    @Json(name = "HeavyBrakingFrequencyFor100Km")
    public int heavyBrakingFrequencyFor100Km;

    @Json(name = "ActiveAccelerationFrequencyFor100Km")
    public int activeAccelerationFrequencyFor100Km;

    @Json(name = "HeavyBrakingCountForPeriod")
    public int heavyBrakingCountForPeriod;

    @Json(name = "ActiveAccelerationCountForPeriod")
    public int activeAccelerationCountForPeriod;

    /**
     * With Moshi's reflective adapter, each diagram list stays null when the JSON omits its key,
     * so readers should check for null before iterating.
     */
    @Json(name = "HeavyBrakingDiagram")
    public List<DiagramPoint> heavyBrakingDiagram;

    @Json(name = "ActiveAccelerationDiagram")
    public List<DiagramPoint> activeAccelerationDiagram;
}
