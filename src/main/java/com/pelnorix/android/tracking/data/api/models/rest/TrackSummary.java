/*
 * Holds one trip summary read from the track list, and serves as the base of TrackDetails, which
 * adds the points. Dates stay as raw strings and nothing here parses them. Besides addresses,
 * cities and counts, it carries distance, duration, rating, phone usage, over-speed mileage, tips
 * text, a share type and origin fields.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

/**
 * Represents object returned by server with trips details
 */

public class TrackSummary {
    @Json(name = "AddressStart")
    public String addressStart;

    @Json(name = "AddressEnd")
    public String addressEnd;

    @Json(name = "EndDate")
    public String endDate;

    @Json(name = "StartDate")
    public String startDate;

    /**
     * This token is the value that getTrack takes as its TrackToken query and that
     * TrackOriginRequest sends when changing a trip's origin.
     */
    @Json(name = "TrackToken")
    public String trackToken;

    @Json(name = "AccelerationCount")
    public int accelerationCount;

    @Json(name = "DecelerationCount")
    public int decelerationCount;

    @Json(name = "Distance")
    public double distance;

    @Json(name = "Duration")
    public double duration;

    @Json(name = "Rating")
    public double rating;

    @Json(name = "PhoneUsage")
    public double phoneUsage;

    @Json(name = "TrackOriginCode")
    public String trackOriginCode;

    @Json(name = "OriginChanged")
    public boolean originChanged;

    @Json(name = "MidOverSpeedMileage")
    public double midOverSpeedMileage;

    @Json(name = "HighOverSpeedMileage")
    public double highOverSpeedMileage;

    @Json(name = "DrivingTips")
    public String drivingTips;

    @Json(name = "ShareType")
    public String shareType;

    @Json(name = "CityStart")
    public String cityStart;

    @Json(name = "CityFinish")
    public String cityFinish;
}
