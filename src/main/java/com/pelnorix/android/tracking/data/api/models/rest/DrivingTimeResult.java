/*
 * Holds time-of-day driving statistics for an interval: a daily average, night, rush and total
 * hours, a rating, and night, rush and day diagram series.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class DrivingTimeResult extends BaseResult {
    /**
     * Going by the JSON names, units differ: the daily average is in minutes while the other
     * durations are in hours. Mixing them without conversion gives figures 60 times off.
     */
    @Json(name = "DailyAverageDrivingTimeMin")
    public double dailyAverageDrivingTimeMin;

    @Json(name = "NightHours")
    public double nightHours;

    @Json(name = "RushHours")
    public double rushHours;

    @Json(name = "TotalDriveTimeHours")
    public double totalDriveTimeHours;

    /**
     * Rating
     */
    @Json(name = "RatingTimeOfDay")
    public double ratingTimeOfDay;

    @Json(name = "NightHoursDiagram")
    public List<DiagramPoint> nightHoursDiagram;

    @Json(name = "RushHoursDiagram")
    public List<DiagramPoint> rushHoursDiagram;

    @Json(name = "DayHoursDiagram")
    public List<DiagramPoint> dayHoursDiagram;
}
