/*
 * Describes one trip as read from JSON: distance, fuel figures, start and end places and times,
 * duration, rating, manoeuvre counts, over-speed mileage, phone usage, the recorded points and
 * driving tips. Gson fills every public final field by its key. Several field names differ from
 * their keys, so match on the annotation, not on the Java name.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripRest {

    @SerializedName("Id")
    public final Integer id;

    @SerializedName("Distance")
    public final Double distance;

    /**
     * TotalFuelConsumption is stored as fuelBurned and AverageFuelConsumption as fuelConsumption,
     * so the two names are easy to mix up.
     */
    @SerializedName("TotalFuelConsumption")
    public final Double fuelBurned;

    @SerializedName("AverageFuelConsumption")
    public final Double fuelConsumption;

    @SerializedName("StartCity")
    public final String startCity;

    @SerializedName("EndCity")
    public final String endCity;

    @SerializedName("StartStreet")
    public final String startStreet;

    @SerializedName("EndStreet")
    public final String endStreet;

    @SerializedName("StartDate")
    public final Date startDate;

    @SerializedName("EndDate")
    public final Date endDate;

    @SerializedName("Duration")
    public final Double duration;

    @SerializedName("Rating")
    public final Double rating;

    @SerializedName("AccelerationCount")
    public final Integer accelerationCount;

    @SerializedName("DecelerationCount")
    public final Integer decelerationCount;

    /**
     * The key is spelled LaturalAccelerationCount and must match the JSON exactly, otherwise the
     * count stays null.
     */
    @SerializedName("LaturalAccelerationCount")
    public final Integer laturalAccelerationCount;

    @SerializedName("OverSpeedMileage")
    public final Double overSpeedMileage;

    /**
     * Read from the PhoneUsageSumm key.
     */
    @SerializedName("PhoneUsageSumm")
    public final Double phoneUsage;

    @SerializedName("IsMobile")
    public final Boolean isMobile;

    /**
     * OriginalRTId is a Long, unlike the Integer id, so it can hold values beyond the int range.
     */
    @SerializedName("OriginalRTId")
    public final Long originalTrackId;

    /**
     * The per-point track, with one PointRest for each recorded point; it is null, not empty, when
     * the key is missing.
     */
    @SerializedName("Points")
    public final List<PointRest> points;

    /**
     * Tips are plain strings, while ExtendedTips uses ExtendedTipsRest; both are declared as
     * ArrayList, so Gson builds that concrete type.
     */
    @SerializedName("Tips")
    public final ArrayList<String> tips;

    @SerializedName("ExtendedTips")
    public final ArrayList<ExtendedTipsRest> extendedTips;

    /**
     * Twenty-two positional arguments in field order. Many neighbouring arguments share a type
     * (Double, String, Date, Integer), so a swapped pair compiles and silently mislabels data.
     */
    public TripRest(Integer id,
                    Double distance,
                    Double fuelBurned,
                    Double fuelConsumption,
                    String startCity,
                    String endCity,
                    String startStreet,
                    String endStreet,
                    Date startDate,
                    Date endDate,
                    Double duration,
                    Double rating,
                    Integer accelerationCount,
                    Integer decelerationCount,
                    Integer laturalAccelerationCount,
                    Double overSpeedMileage,
                    Double phoneUsage,
                    Boolean isMobile,
                    Long originalTrackId,
                    List<PointRest> points,
                    ArrayList<String> tips,
                    ArrayList<ExtendedTipsRest> extendedTips) {
        this.id = id;
        this.distance = distance;
        this.fuelBurned = fuelBurned;
        this.fuelConsumption = fuelConsumption;
        this.startCity = startCity;
        this.endCity = endCity;
        this.startStreet = startStreet;
        this.endStreet = endStreet;
        this.startDate = startDate;
        this.endDate = endDate;
        this.duration = duration;
        this.rating = rating;
        this.accelerationCount = accelerationCount;
        this.decelerationCount = decelerationCount;
        this.laturalAccelerationCount = laturalAccelerationCount;
        this.overSpeedMileage = overSpeedMileage;
        this.phoneUsage = phoneUsage;
        this.isMobile = isMobile;
        this.originalTrackId = originalTrackId;
        this.points = points;
        this.tips = tips;
        this.extendedTips = extendedTips;
    }
}
