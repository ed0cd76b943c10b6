/*
 * Read-only driving statistics response filled by Gson: scalar figures plus three DiagramRest
 * lists for night, rush and day hours, each exposed through a getter. With no setters and no
 * explicit constructor, only Gson reflection sets the fields.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrivingRest {


    /**
     * The JSON key RatingTimeOfDay is read into ratingDriving, so the field name differs from the
     * key.
     */
    @SerializedName("RatingTimeOfDay")
    private Double ratingDriving;
    @SerializedName("DailyAverageDrivingTimeMin")
    private Double dailyAverageDrivingTimeMin;
    @SerializedName("NightHours")
    private Double nightHours;
    @SerializedName("RushHours")
    private Double rushHours;
    @SerializedName("TotalDriveTimeHours")
    private Double totalDriveTimeHours;
    /**
     * The explicit null matches the default; a list absent from the JSON stays null, so callers
     * must check before iterating.
     */
    @SerializedName("NightHoursDiagram")
    private List<DiagramRest> nightHoursDiagram = null;
    @SerializedName("RushHoursDiagram")
    private List<DiagramRest> rushHoursDiagram = null;
    @SerializedName("DayHoursDiagram")
    private List<DiagramRest> dayHoursDiagram = null;

    public Double getRatingDriving() {
        return ratingDriving;
    }

    public Double getDailyAverageDrivingTimeMin() {
        return dailyAverageDrivingTimeMin;
    }

    public Double getNightHours() {
        return nightHours;
    }

    public Double getRushHours() {
        return rushHours;
    }

    public Double getTotalDriveTimeHours() {
        return totalDriveTimeHours;
    }

    public List<DiagramRest> getNightHoursDiagram() {
        return nightHoursDiagram;
    }

    public List<DiagramRest> getRushHoursDiagram() {
        return rushHoursDiagram;
    }

    public List<DiagramRest> getDayHoursDiagram() {
        return dayHoursDiagram;
    }
}
