/*
 * Holds one point of a returned track: its sequence number, running meters, speed and mid speed,
 * date string, position, height, course, yaw, lateral, alert type and value, speed type and limit,
 * and a phone-usage flag. It shares many fields with UploadPoint but lacks the sensor axis values.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

public class TrackPoint {
    @Json(name = "Number")
    public int number;

    @Json(name = "TotalMeters")
    public double totalMeters;

    @Json(name = "Speed")
    public double speed;

    @Json(name = "MidSpeed")
    public double midSpeed;

    @Json(name = "PointDate")
    public String pointDate;

    @Json(name = "Latitude")
    public double latitude;

    @Json(name = "Longitude")
    public double longitude;

    @Json(name = "Height")
    public double height;

    @Json(name = "Course")
    public double course;

    @Json(name = "Yaw")
    public double yaw;

    @Json(name = "Lateral")
    public double lateral;

    @Json(name = "AlertType")
    public String alertType;

    @Json(name = "AlertValue")
    public double alertValue;

    @Json(name = "SpeedType")
    public String speedType;

    @Json(name = "SpeedLimit")
    public int speedLimit;

    @Json(name = "PhoneUsage")
    public boolean phoneUsage;
}
