/*
 * Holds one trip's summary and copies it through an Android Parcel. The summary covers addresses,
 * dates, counts, distance, duration, rating, over-speed mileage, origin code and city names. The
 * Parcel constructor, the public constructor's parameters and writeToParcel all follow one order,
 * which differs from the field declarations because originalCode comes before hasOriginChanged.
 * CREATOR is how the framework rebuilds a Trip from a Parcel.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Trip implements Parcelable {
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
    public boolean hasOriginChanged;
    public double midOverSpeedMileage;
    public double highOverSpeedMileage;
    public String originalCode;
    public String drivingTips;
    public String shareType;
    public String cityStart;
    public String cityFinish;

    /**
     * Reads in the write order, not the declaration order; any mismatch with writeToParcel shifts
     * every value after it.
     */
    protected Trip(Parcel in) {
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
        // The flag travels as one byte; any nonzero byte reads back as true, and writeToParcel
        // writes only 1 or 0.
        hasOriginChanged = in.readByte() != 0;
        midOverSpeedMileage = in.readDouble();
        highOverSpeedMileage = in.readDouble();
        drivingTips = in.readString();
        shareType = in.readString();
        cityStart = in.readString();
        cityFinish = in.readString();
    }

    /**
     * Parameters follow the parcel order, so endDate precedes startDate and originalCode precedes
     * hasOriginChanged. Neighbours of the same type, such as accelerationCount and
     * decelerationCount or the address and date strings, compile fine if swapped, so callers must
     * keep this order.
     */
    public Trip(String addressStart, String addressEnd, String endDate, String startDate, String trackId, int accelerationCount, int decelerationCount, double distance, double duration,
                double rating, double phoneUsage, String originalCode, boolean hasOriginChanged, double midOverSpeedMileage, double highOverSpeedMileage, String drivingTips,
                String shareType, String cityStart, String cityFinish) {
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
        this.drivingTips = drivingTips;
        this.shareType = shareType;
        this.cityStart = cityStart;
        this.cityFinish = cityFinish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; writeString records null and readString returns it, so missing
     * addresses or cities survive the round trip.
     */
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
        dest.writeString(drivingTips);
        dest.writeString(shareType);
        dest.writeString(cityStart);
        dest.writeString(cityFinish);
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };
}
