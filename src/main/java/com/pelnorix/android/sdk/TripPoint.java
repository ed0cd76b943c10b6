package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of one tracked point. Fields are public and mutable, and every field crosses
 * the parcel in a fixed order shared by the parcel constructor and writeToParcel.
 */
public class TripPoint implements Parcelable {
    /**
     * Current point number
     */
    public int number;
    /**
     * Total distance in meters.
     */
    public double totalMeters;
    /**
     * Current speed in kilometres per hour.
     */
    public double speed;
    /**
     *  Mid speed in kilometres per hour.
     */
    public double miDSpeed;
    /**
     * Date of current point.
     */
    public String pointDate;
    /**
     * Latitude of current point.
     */
    public double latitude;
    /**
     * Longitude of current point.
     */
    public double longitude;
    /**
     * Height of current point above sea level (in metres).
     */
    public double height;
    /**
     * Angle relative to true north.
     */
    public double course;
    /**
     * Gyroscope angle.
     */
    public double yaw;
    /**
     * Lateral acceleration in G.
     */
    public double lateral;
    /**
     * Alert type.
     */
    public String alertType;
    /**
     * Alert value.
     */
    public double alertValue;
    /**
     * Current speedType.
     */
    public String speedType;
    /**
     * Current speed limit.
     */
    public int speedLimit;
    /**
     * Indicates if phone is in use
     */
    public boolean phoneUsage;

    /**
     * Creates new trip point.
     *
     * @param number Current point number
     * @param totalMeters Total distance in meters.
     * @param speed Current speed in kilometres per hour.
     * @param miDSpeed  Mid speed in kilometres per hour.
     * @param pointDate Date of current point.
     * @param latitude Latitude of current point.
     * @param longitude Longitude of current point.
     * @param height Height of current point above sea level (in metres).
     * @param course Angle relative to true north.
     * @param yaw Gyroscope angle.
     * @param lateral Lateral acceleration in G.
     * @param alertType Alert type.
     * @param alertValue Alert value.
     * @param speedType Current speedType.
     * @param speedLimit Current speed limit.
     * @param phoneUsage Indicates if phone is in use
     */
    public TripPoint(int number, double totalMeters, double speed, double miDSpeed, String pointDate, double latitude, double longitude, double height,
                     double course, double yaw, double lateral, String alertType, double alertValue, String speedType, int speedLimit, boolean phoneUsage){
        this.number = number;
        this.totalMeters = totalMeters;
        this.speed = speed;
        this.miDSpeed = miDSpeed;
        this.pointDate = pointDate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
        this.course = course;
        this.yaw = yaw;
        this.lateral = lateral;
        this.alertType = alertType;
        this.alertValue = alertValue;
        this.speedType = speedType;
        this.speedLimit = speedLimit;
        this.phoneUsage = phoneUsage;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and yields garbage values.
     */
    protected TripPoint(Parcel in) {
        number = in.readInt();
        totalMeters = in.readDouble();
        speed = in.readDouble();
        miDSpeed = in.readDouble();
        pointDate = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        height = in.readDouble();
        course = in.readDouble();
        yaw = in.readDouble();
        lateral = in.readDouble();
        alertType = in.readString();
        alertValue = in.readDouble();
        speedType = in.readString();
        speedLimit = in.readInt();
        // The boolean travels as one byte, so any nonzero byte reads back as true.
        phoneUsage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeDouble(totalMeters);
        dest.writeDouble(speed);
        dest.writeDouble(miDSpeed);
        dest.writeString(pointDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(height);
        dest.writeDouble(course);
        dest.writeDouble(yaw);
        dest.writeDouble(lateral);
        dest.writeString(alertType);
        dest.writeDouble(alertValue);
        dest.writeString(speedType);
        dest.writeInt(speedLimit);
        // Written as 1 or 0 to match the byte read in the parcel constructor.
        dest.writeByte((byte) (phoneUsage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild TripPoint instances, including arrays,
     * from a parcel.
     */
    public static final Creator<TripPoint> CREATOR = new Creator<TripPoint>() {
        @Override
        public TripPoint createFromParcel(Parcel in) {
            return new TripPoint(in);
        }

        @Override
        public TripPoint[] newArray(int size) {
            return new TripPoint[size];
        }
    };
}
