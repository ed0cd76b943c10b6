/*
 * Describes one recorded point of a trip as Gson reads it from JSON: time, position, speed,
 * lateral value, alert details, speed-limit data and a phone-usage flag. Each field is a boxed
 * type, so any key missing from a point stays null.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PointRest {

    @SerializedName("Speed")
    public final Integer speed;

    /**
     * The short JSON key DT holds the point's timestamp, which the Date handling of the Gson
     * instance in use parses.
     */
    @SerializedName("DT")
    public final Date date;

    @SerializedName("Latitude")
    public final Double latitude;

    @SerializedName("Longitude")
    public final Double longitude;

    @SerializedName("Lateral")
    public final Double lateral;

    @SerializedName("AlertType")
    public final Integer alertType;

    @SerializedName("AlertValue")
    public final Double alertValue;

    @SerializedName("SpeedType")
    public final String speedType;

    @SerializedName("SpeedLimit")
    public final Double speedLimit;

    @SerializedName("PhoneUsage")
    public final Boolean phoneUsage;

    /**
     * Ten positional arguments with several Doubles next to each other; keep the order, because
     * swapping latitude and longitude still compiles.
     */
    public PointRest(Integer speed, Date date, Double latitude, Double longitude,
                     Double lateral, Integer alertType, Double alertValue, String speedType,
                     Double speedLimit, Boolean phoneUsage) {
        this.speed = speed;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lateral = lateral;
        this.alertType = alertType;
        this.alertValue = alertValue;
        this.speedType = speedType;
        this.speedLimit = speedLimit;
        this.phoneUsage = phoneUsage;
    }
}
