/*
 * Immutable UI view of a single trip. The static from method builds it from the response by
 * copying scalar fields directly and converting only the route points and extended tips through
 * their models' own from methods. Addresses, dates, scores, event counts and route data all sit on
 * one object, so screens can read them without touching the response type.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.TripRest;

import java.util.Date;
import java.util.List;

public class Trip {

    public final Integer id;
    public final Double distance;
    public final Double fuelBurned;
    public final Double fuelCompsuption;

    public final String startCity;
    public final String endCity;

    public final String startStreet;
    public final String endStreet;

    /**
     * These are the response's own Date instances, not copies, so mutating one through either
     * object changes both.
     */
    public final Date startDate;
    public final Date endDate;

    public final Double duration;

    public final Double rating;

    public final Integer accelerationCount;
    public final Integer decelerationCount;
    public final Integer laturalAccelerationCount;
    public final Double overSpeedMileage;
    public final Double phoneUsage;

    public final Boolean isMobile;

    public final Long originalTrackId;

    public final List<Point> points;

    /**
     * Plain strings taken from the response list by reference, whereas extendedTips are rebuilt as
     * ExtendedTips objects.
     */
    public final List<String> tips;

    public final List<ExtendedTips> extendedTips;

    public Trip(Integer id, Double distance, Double fuelBurned, Double fuelCompsuption, String
            startCity, String endCity,
                String startStreet, String endStreet, Date startDate, Date endDate, Double
                        duration, Double rating, Integer accelerationCount,
                Integer decelerationCount, Integer laturalAccelerationCount, Double overSpeedMileage,
                Double phoneUsage, Boolean isMobile, Long originalTrackId, List<Point> points, List<String> tips, List<ExtendedTips> extendedTips) {
        this.id = id;
        this.distance = distance;
        this.fuelBurned = fuelBurned;
        this.fuelCompsuption = fuelCompsuption;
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


    /**
     * Argument order must match the 22-parameter constructor exactly. Many neighbouring parameters
     * share a type (Double, Integer, String), so swapping two would still compile and silently put
     * values in the wrong fields.
     */
    public static Trip from(TripRest tripRest) {
        // The response's fuelConsumption fills the fuelCompsuption field; no value here is
        // null-checked, so absent response fields remain null.
        return new Trip(
                tripRest.id,
                tripRest.distance,
                tripRest.fuelBurned,
                tripRest.fuelConsumption,
                tripRest.startCity,
                tripRest.endCity,
                tripRest.startStreet,
                tripRest.endStreet,
                tripRest.startDate,
                tripRest.endDate,
                tripRest.duration,
                tripRest.rating,
                tripRest.accelerationCount,
                tripRest.decelerationCount,
                tripRest.laturalAccelerationCount,
                tripRest.overSpeedMileage,
                tripRest.phoneUsage,
                tripRest.isMobile,
                tripRest.originalTrackId,
                Point.from(tripRest.points),
                tripRest.tips,
                ExtendedTips.from(tripRest.extendedTips)
        );
    }

}
