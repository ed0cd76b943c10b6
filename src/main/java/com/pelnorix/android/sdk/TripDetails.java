/*
 * Carries the same trip summary as Trip plus the list of TripPoint entries along the route, and
 * copies it through an Android Parcel. Reading, writing and the public constructor share one
 * order, in which points sit between highOverSpeedMileage and drivingTips. The Parcel constructor
 * is reached through CREATOR when the framework rebuilds an instance.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripDetails implements Parcelable {

    public String addressStart;
    public String addressEnd;
    public String endDate;
    public String startDate;
    public String trackId;
    public int accelerationCount;
    public int decelerationCount;
    public double distance;
    public double duration;
    public double rating;
    public double phoneUsage;
    public String originalCode;
    public boolean hasOriginChanged;
    public double midOverSpeedMileage;
    public double highOverSpeedMileage;
    /**
     * Route points; each is flattened by its own writeToParcel and rebuilt through
     * TripPoint.CREATOR.
     */
    public List<TripPoint> points;
    public String drivingTips;
    public String shareType;
    public String cityStart;
    public String cityFinish;

    /**
     * Must mirror writeToParcel step for step. The list is read in the same slot where
     * writeTypedList writes it, so moving either one alone shifts all later strings.
     */
    protected TripDetails(Parcel in) {
        addressStart = in.readString();
        addressEnd = in.readString();
        endDate = in.readString();
        startDate = in.readString();
        trackId = in.readString();
        accelerationCount = in.readInt();
        decelerationCount = in.readInt();
        distance = in.readDouble();
        duration = in.readDouble();
        rating = in.readDouble();
        phoneUsage = in.readDouble();
        originalCode = in.readString();
        // One byte per flag: nonzero reads as true, and the writer emits only 1 or 0.
        hasOriginChanged = in.readByte() != 0;
        midOverSpeedMileage = in.readDouble();
        highOverSpeedMileage = in.readDouble();
        // A list written as null comes back as null rather than an empty list, and an empty list
        // comes back as an empty ArrayList.
        points = in.createTypedArrayList(TripPoint.CREATOR);
        drivingTips = in.readString();
        shareType = in.readString();
        cityStart = in.readString();
        cityFinish = in.readString();
    }

    /**
     * Parameter order matches the parcel order, with endDate before startDate and originalCode
     * before hasOriginChanged. The points list is stored as given, so later changes the caller
     * makes to it are seen here.
     */
    public TripDetails(String addressStart, String addressEnd, String endDate, String startDate, String trackId, int accelerationCount, int decelerationCount, double distance, double duration,
                       double rating, double phoneUsage, String originalCode, boolean hasOriginChanged, double midOverSpeedMileage, double highOverSpeedMileage,
                       List<TripPoint> points, String drivingTips, String shareType, String cityStart, String cityFinish) {
        this.addressStart = addressStart;
        this.addressEnd = addressEnd;
        this.endDate = endDate;
        this.startDate = startDate;
        this.trackId = trackId;
        this.accelerationCount = accelerationCount;
        this.decelerationCount = decelerationCount;
        this.distance = distance;
        this.duration = duration;
        this.rating = rating;
        this.phoneUsage = phoneUsage;
        this.originalCode = originalCode;
        this.hasOriginChanged = hasOriginChanged;
        this.midOverSpeedMileage = midOverSpeedMileage;
        this.highOverSpeedMileage = highOverSpeedMileage;
        this.points = points;
        this.drivingTips = drivingTips;
        this.shareType = shareType;
        this.cityStart = cityStart;
        this.cityFinish = cityFinish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressStart);
        dest.writeString(addressEnd);
        dest.writeString(endDate);
        dest.writeString(startDate);
        dest.writeString(trackId);
        dest.writeInt(accelerationCount);
        dest.writeInt(decelerationCount);
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeDouble(rating);
        dest.writeDouble(phoneUsage);
        dest.writeString(originalCode);
        dest.writeByte((byte) (hasOriginChanged ? 1 : 0));
        dest.writeDouble(midOverSpeedMileage);
        dest.writeDouble(highOverSpeedMileage);
        // Writes the element count followed by each point, or -1 when points is null.
        dest.writeTypedList(points);
        dest.writeString(drivingTips);
        dest.writeString(shareType);
        dest.writeString(cityStart);
        dest.writeString(cityFinish);
    }

    public static final Creator<TripDetails> CREATOR = new Creator<TripDetails>() {
        @Override
        public TripDetails createFromParcel(Parcel source) {
            return new TripDetails(source);
        }

        @Override
        public TripDetails[] newArray(int size) {
            return new TripDetails[size];
        }
    };
}
