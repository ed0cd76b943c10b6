/*
 * Holds the dashboard summary, which the Dashboard call fetches with no interval: an overall
 * rating, a discount, levels for driving, speed, mileage and phone, and a time-of-day score. Every
 * value is an int.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

public class ScoreResult extends BaseResult {
    /**
     * Rating
     */
    @Json(name = "Rating")
    public int rating;

    /**
     * Discount
     */
    @Json(name = "Discount")
    public int discount;

    /**
     * Driving
     */
    @Json(name = "DrivingLevel")
    public int drivingLevel;

    @Json(name = "SpeedLevel")
    public int speedLevel;

    @Json(name = "MileageLevel")
    public int mileageLevel;

    @Json(name = "PhoneLevel")
    public int phoneLevel;

    @Json(name = "TimeOfDayScore")
    public int timeOfDayScore;

}
