/*
 * Holds one event from an event list response: trip timing and distance, start and end addresses,
 * driving scores and counts, a trouble code with its name, and a coordinate pair. Gson fills every
 * field by reflection from the keys shown. The constructor and setters serve code that builds or
 * edits events, and each field has a matching getter. Several kinds of events share this class and
 * are told apart by eventType, so callers should expect any field to be null when its key is
 * absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EventRest {
    /**
     * Boxed, like every field here, so a missing JSON key yields null, and unboxing such a value
     * throws NullPointerException.
     */
    @SerializedName("Id")
    private Integer id;
    @SerializedName("Distance")
    private Double distance;
    /**
     * StartDate and EndDate are parsed by Gson into Date; a string in a format the Gson instance
     * does not accept fails parsing.
     */
    @SerializedName("StartDate")
    private Date startDate;
    @SerializedName("EndDate")
    private Date endDate;
    /**
     * Integer code taken from the JSON; this class gives no meaning to the values.
     */
    @SerializedName("EventType")
    private Integer eventType;
    @SerializedName("StartCity")
    private String startCity;
    @SerializedName("EndCity")
    private String endCity;
    @SerializedName("StartStreet")
    private String startStreet;
    @SerializedName("EndStreet")
    private String endStreet;
    /**
     * Counts below are typed Double rather than Integer, so callers reading them as whole numbers
     * must convert.
     */
    @SerializedName("Duration")
    private Double duration;
    @SerializedName("Rating")
    private Double rating;
    @SerializedName("AccelerationCount")
    private Double accelerationCount;
    @SerializedName("DecelerationCount")
    private Double decelerationCount;
    @SerializedName("LaturalAccelerationCount")
    private Double laturalAccelerationCount;
    @SerializedName("OverSpeedMileage")
    private Double overSpeedMileage;

    /**
     * TroubleCode and Name use the same keys as EventDescriptionRest, read here into odbErrorCode
     * and odbErrorName.
     */
    @SerializedName("TroubleCode")
    private String odbErrorCode;

    @SerializedName("Name")
    private String odbErrorName;

    /**
     * Latitude and Longitude are Double here but Float in CarRest.
     */
    @SerializedName("Latitude")
    private Double latitude;

    @SerializedName("Longitude")
    private Double longitude;


    /**
     * Gson bypasses this constructor; it assigns all nineteen fields in parameter order, and since
     * many neighbours share a type, a swapped pair compiles unnoticed.
     */
    public EventRest(Integer id, Double distance, Date startDate, Date endDate, Integer eventType, String startCity, String endCity, String startStreet, String endStreet, Double duration, Double rating, Double accelerationCount, Double decelerationCount, Double laturalAccelerationCount, Double overSpeedMileage, String odbErrorCode, String odbErrorName, Double latitude, Double longitude) {
        this.id = id;
        this.distance = distance;
        this.startDate = startDate;
        this.endDate = endDate;
        this.eventType = eventType;
        this.startCity = startCity;
        this.endCity = endCity;
        this.startStreet = startStreet;
        this.endStreet = endStreet;
        this.duration = duration;
        this.rating = rating;
        this.accelerationCount = accelerationCount;
        this.decelerationCount = decelerationCount;
        this.laturalAccelerationCount = laturalAccelerationCount;
        this.overSpeedMileage = overSpeedMileage;
        this.odbErrorCode = odbErrorCode;
        this.odbErrorName = odbErrorName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Getters and setters below are plain field access with no checks; a returned Date is the same
     * instance held here, so changing it changes this event.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getOdbErrorCode() {
        return odbErrorCode;
    }

    public void setOdbErrorCode(String odbErrorCode) {
        this.odbErrorCode = odbErrorCode;
    }

    public String getOdbErrorName() {
        return odbErrorName;
    }

    public void setOdbErrorName(String odbErrorName) {
        this.odbErrorName = odbErrorName;
    }

    /**
     * Setters overwrite values that Gson read; nothing re-validates them or keeps the original.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setStartStreet(String startStreet) {
        this.startStreet = startStreet;
    }

    public void setEndStreet(String endStreet) {
        this.endStreet = endStreet;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setAccelerationCount(Double accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public void setDecelerationCount(Double decelerationCount) {
        this.decelerationCount = decelerationCount;
    }

    public void setLaturalAccelerationCount(Double laturalAccelerationCount) {
        this.laturalAccelerationCount = laturalAccelerationCount;
    }

    public void setOverSpeedMileage(Double overSpeedMileage) {
        this.overSpeedMileage = overSpeedMileage;
    }

    /**
     * Returns null when the Id key was absent.
     */
    public Integer getId() {
        return id;
    }

    public Double getDistance() {
        return distance;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Integer getEventType() {
        return eventType;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getStartStreet() {
        return startStreet;
    }

    public String getEndStreet() {
        return endStreet;
    }

    public Double getDuration() {
        return duration;
    }

    public Double getRating() {
        return rating;
    }

    public Double getAccelerationCount() {
        return accelerationCount;
    }

    public Double getDecelerationCount() {
        return decelerationCount;
    }

    public Double getLaturalAccelerationCount() {
        return laturalAccelerationCount;
    }

    public Double getOverSpeedMileage() {
        return overSpeedMileage;
    }
}
