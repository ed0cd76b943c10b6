/*
 * Holds speeding figures from JSON: an over-speed rating, two speeding levels each with its own
 * DiagramRest series, and the maximum and average speed. Unlike the sibling classes that expose
 * public final fields, its fields are private and non-final, so all reads go through the getters;
 * Gson still fills them by key through reflection.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedingRest {

    @SerializedName("RatingOverSpeed")
    private Double ratingOverSpeed;

    @SerializedName("FirstSpeedingLevel")
    private Double firstSpeedingLevel;

    @SerializedName("SecondSpeedingLevel")
    private Double secondSpeedingLevel;

    @SerializedName("MaximumSpeed")
    private Double maximumSpeed;

    @SerializedName("AverageSpeed")
    private Double averageSpeed;

    /**
     * The first and second level totals each have a matching diagram list here; keep these pairs
     * aligned if levels are added.
     */
    @SerializedName("FirstSpeedingLevelDiagram")
    private List<DiagramRest> firstSpeedingLevelDiagram;

    @SerializedName("SecondSpeedingLevelDiagram")
    private List<DiagramRest> secondSpeedingLevelDiagram;

    /**
     * The argument order matches the field order; the five Doubles in a row can be swapped without
     * a compile error.
     */
    public SpeedingRest(Double ratingOverSpeed,
                        Double firstSpeedingLevel,
                        Double secondSpeedingLevel,
                        Double maximumSpeed,
                        Double averageSpeed,
                        List<DiagramRest> firstSpeedingLevelDiagram,
                        List<DiagramRest> secondSpeedingLevelDiagram) {
        this.ratingOverSpeed = ratingOverSpeed;
        this.firstSpeedingLevel = firstSpeedingLevel;
        this.secondSpeedingLevel = secondSpeedingLevel;
        this.maximumSpeed = maximumSpeed;
        this.averageSpeed = averageSpeed;
        this.firstSpeedingLevelDiagram = firstSpeedingLevelDiagram;
        this.secondSpeedingLevelDiagram = secondSpeedingLevelDiagram;
    }

    public Double getRatingOverSpeed() {
        return ratingOverSpeed;
    }

    public Double getFirstSpeedingLevel() {
        return firstSpeedingLevel;
    }

    public Double getSecondSpeedingLevel() {
        return secondSpeedingLevel;
    }

    public Double getMaximumSpeed() {
        return maximumSpeed;
    }

    public Double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Returns the list itself, so changes a caller makes are seen by every other holder of this
     * object.
     */
    public List<DiagramRest> getFirstSpeedingLevelDiagram() {
        return firstSpeedingLevelDiagram;
    }

    public List<DiagramRest> getSecondSpeedingLevelDiagram() {
        return secondSpeedingLevelDiagram;
    }
}
