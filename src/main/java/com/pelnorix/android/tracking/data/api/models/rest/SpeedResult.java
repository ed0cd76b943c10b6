/*
 * Holds speed statistics for an interval: a rating, over-limit driving per 100 km in total and by
 * more than 20 km/h, maximum and average speed, and a diagram for each over-limit figure. The
 * per-100-km values are floats while the speeds are ints.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class SpeedResult extends BaseResult {
    /**
     * Rating
     */
    @Json(name = "SpeedRating")
    public int speedRating;

    @Json(name = "DrivingOverSpeedLimitFor100Km")
    public float drivingOverSpeedLimitFor100Km;

    @Json(name = "DrivingOverSpeedLimitMore20KmFor100Km")
    public float drivingOverSpeedLimitMore20KmFor100Km;

    @Json(name = "MaximumSpeed")
    public int maximumSpeed;

    @Json(name = "AverageSpeed")
    public int averageSpeed;

    @Json(name = "DrivingOverSpeedLimitDiagram")
    public List<DiagramPoint> drivingOverSpeedLimitDiagram;

    @Json(name = "DrivingOverSpeedLimitMore20KmDiagram")
    public List<DiagramPoint> drivingOverSpeedLimitMore20KmDiagram;
}
