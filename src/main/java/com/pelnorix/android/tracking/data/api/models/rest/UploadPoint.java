/*
 * Holds one sample of a recorded trip as sent to the server. It carries position and running
 * meters, speeds, a date string, height, course, yaw and lateral, two flags, a tick timestamp,
 * acceleration and deceleration, and both plain and Original accelerometer and gyroscope axes.
 * fromSamples builds the point list for a TrackData from Sample objects, and that TrackData is
 * then wrapped in a TrackRequest for uploadTrack. Every field is public and written by Moshi under
 * the name in its annotation.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.db.models.Sample;
import com.pelnorix.android.tracking.utils.TimeFormatter;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class UploadPoint {
    @Json(name = "Number")
    public int number;

    @Json(name = "TotalMeters")
    public double totalMeters;

    @Json(name = "Speed")
    public double speed;

    @Json(name = "Latitude")
    public double latitude;

    @Json(name = "Longitude")
    public double longitude;

    @Json(name = "PointDate")
    public String pointDate;

    @Json(name = "Height")
    public double height;

    @Json(name =  "Course")
    public double course;

    @Json(name = "Yaw")
    public double yaw;

    @Json(name = "Lateral")
    public double lateral;

    @Json(name = "EstablishedIndexA")
    public boolean establishedIndexA;

    @Json(name = "EstablishedIndexB")
    public boolean establishedIndexB;
    /**
     * Copied from the sample unchanged, unlike pointDate, which is converted into a formatted
     * string.
     */
    @Json(name = "TickTimestamp")
    public long tickTimestamp;

    @Json(name = "MidSpeed")
    public double midSpeed;

    @Json(name = "Acceleration")
    public double acceleration;

    @Json(name = "Deceleration")
    public double deceleration;

    @Json(name = "AccelerationX")
    public double accelerationX;

    @Json(name = "AccelerationY")
    public double accelerationY;

    @Json(name = "AccelerationZ")
    public double accelerationZ;

    @Json(name = "GyroscopeX")
    public double gyroscopeX;

    @Json(name = "GyroscopeY")
    public double gyroscopeY;

    @Json(name = "GyroscopeZ")
    public double gyroscopeZ;

    /**
     * The six Original fields are filled from the sample's Origin getters and sit beside the plain
     * axis values above. Both sets are sent.
     */
    @Json(name = "AccelerationXOriginal")
    public double accelerationXOriginal;

    @Json(name = "AccelerationYOriginal")
    public double accelerationYOriginal;

    @Json(name = "AccelerationZOriginal")
    public double accelerationZOriginal;

    @Json(name = "GyroscopeXOriginal")
    public double gyroscopeXOriginal;

    @Json(name = "GyroscopeYOriginal")
    public double gyroscopeYOriginal;

    @Json(name = "GyroscopeZOriginal")
    public double gyroscopeZOriginal;

    /**
     * Copies all 28 arguments into the same-named fields. Most parameters are doubles, so two
     * swapped arguments still compile and only show up as wrong values on the server.
     */
    public UploadPoint(int number, double totalMeters, double speed, double latitude,
                       double longitude, String pointDate, double height, double course,
                       double yaw, double lateral, boolean establishedIndexA,
                       boolean establishedIndexB, long tickTimestamp, double midSpeed,
                       double acceleration, double deceleration,
                       double accelerationX, double accelerationY, double accelerationZ,
                       double gyroscopeX, double gyroscopeY, double gyroscopeZ,
                       double accelerationXOriginal, double accelerationYOriginal,
                       double accelerationZOriginal, double gyroscopeXOriginal,
                       double gyroscopeYOriginal, double gyroscopeZOriginal)
    {
        this.number = number;
        this.totalMeters = totalMeters;
        this.speed = speed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pointDate = pointDate;
        this.height = height;
        this.course = course;
        this.yaw = yaw;
        this.lateral = lateral;
        this.establishedIndexA = establishedIndexA;
        this.establishedIndexB = establishedIndexB;
        this.tickTimestamp = tickTimestamp;
        this.midSpeed = midSpeed;
        this.acceleration = acceleration;
        this.deceleration = deceleration;
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
        this.accelerationZ = accelerationZ;
        this.gyroscopeX = gyroscopeX;
        this.gyroscopeY = gyroscopeY;
        this.gyroscopeZ = gyroscopeZ;
        this.accelerationXOriginal = accelerationXOriginal;
        this.accelerationYOriginal = accelerationYOriginal;
        this.accelerationZOriginal = accelerationZOriginal;
        this.gyroscopeXOriginal = gyroscopeXOriginal;
        this.gyroscopeYOriginal = gyroscopeYOriginal;
        this.gyroscopeZOriginal = gyroscopeZOriginal;
    }

    /**
     * Converts samples into points in list order, numbering them from 0 upward: the first sample
     * gets Number 0 and the third gets 2. An empty list yields an empty result.
     */
    public static ArrayList<UploadPoint> fromSamples(List<Sample> samples) {
        int number = 0;
        // Sized to samples.size() up front, since exactly one point is added per sample.
        ArrayList<UploadPoint> result = new ArrayList<>(samples.size());
        for (Sample sample : samples) {
            // Speed comes from getSpeedKmh. For the date, the sample timestamp is multiplied by
            // 1000 before formatting, so 1500 becomes 1500000. The L suffix keeps the product a
            // long, so it cannot overflow int.
            UploadPoint point = new UploadPoint(
                    number,
                    sample.getTotalMeters(),
                    sample.getSpeedKmh(),
                    sample.getLatitude(),
                    sample.getLongitude(),
                    TimeFormatter.formatTimestamp(sample.getTimestamp() * 1000L),
                    sample.getHeight(),
                    sample.getCourse(),
                    sample.getYaw(),
                    sample.getLateral(),
                    sample.isEstablishedIndexA(),
                    sample.isEstablishedIndexB(),
                    sample.getTickTimestamp(),
                    sample.getMidSpeed(),
                    sample.getAcceleration(),
                    sample.getDeceleration(),
                    sample.getAccelerationX(),
                    sample.getAccelerationY(),
                    sample.getAccelerationZ(),
                    sample.getGyroscopeX(),
                    sample.getGyroscopeY(),
                    sample.getGyroscopeZ(),
                    sample.getAccelerationXOrigin(),
                    sample.getAccelerationYOrigin(),
                    sample.getAccelerationZOrigin(),
                    sample.getGyroscopeXOrigin(),
                    sample.getGyroscopeYOrigin(),
                    sample.getGyroscopeZOrigin());
            result.add(point);
            // Incremented only after the point is added, which keeps each point's number equal to
            // its index in the result.
            number++;
        }
        return result;
    }
}
