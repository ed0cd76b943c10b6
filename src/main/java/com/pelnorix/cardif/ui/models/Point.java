/*
 * Represents one recorded point: speed, time, position, a lateral value, an alert with its value,
 * speed category and limit, and phone usage. The factory copies raw fields from PointRest and
 * turns the alert and speed codes into AlertType and SpeedType enums.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.PointRest;
import com.pelnorix.cardif.ui.models.enums.AlertType;
import com.pelnorix.cardif.ui.models.enums.SpeedType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Point {

    public final Integer speed;

    public final Date date;

    public final Double latitude;

    public final Double longitude;

    public final Double lateral;

    public final AlertType alertType;

    public final Double alertValue;

    public final SpeedType speedType;

    public final Double speedLimit;

    public final Boolean phoneUsage;

    public Point(Integer speed, Date date, Double latitude, Double longitude, Double lateral,
                 AlertType alertType, Double alertValue, SpeedType speedType, Double speedLimit,
                 Boolean phoneUsage) {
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

    /**
     * alertType and speedType arrive as raw codes and are mapped with the enums' from methods;
     * every other field is copied as is.
     */
    public static Point from(PointRest pointRest) {
        return new Point(pointRest.speed, pointRest.date, pointRest.latitude, pointRest.longitude,
                pointRest.lateral, AlertType.from(pointRest.alertType), pointRest.alertValue,
                SpeedType.from(pointRest.speedType), pointRest.speedLimit, pointRest.phoneUsage);
    }

    /**
     * Converts in order into a list pre-sized to the input; the input list must not be null.
     */
    public static List<Point> from(List<PointRest> pointRests) {
        List<Point> points = new ArrayList<>(pointRests.size());

        for (PointRest pointRest : pointRests) {
            points.add(Point.from(pointRest));
        }

        return points;
    }

}
