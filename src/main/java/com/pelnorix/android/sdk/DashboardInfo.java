/*
 * Immutable bundle of seven int scores that crosses component boundaries through Android's Parcel
 * mechanism. The public constructor fills the fields directly. writeToParcel flattens them in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so both lists must change together.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class DashboardInfo implements Parcelable {

    public final int rating;
    public final int discount;
    public final int drivingLevel;
    public final int speedLevel;
    public final int mileageLevel;
    public final int phoneLevel;
    public final int timeOfDayScore;

    public DashboardInfo(int rating, int discount, int drivingLevel, int speedLevel, int mileageLevel, int phoneLevel, int timeOfDayScore) {
        this.rating = rating;
        this.discount = discount;
        this.drivingLevel = drivingLevel;
        this.speedLevel = speedLevel;
        this.mileageLevel = mileageLevel;
        this.phoneLevel = phoneLevel;
        this.timeOfDayScore = timeOfDayScore;
    }


    /**
     * Reads fields by position only, because a Parcel carries no field names; swapping two reads
     * would silently swap their values instead of failing.
     */
    protected DashboardInfo(Parcel in) {
        rating = in.readInt();
        discount = in.readInt();
        drivingLevel = in.readInt();
        speedLevel = in.readInt();
        mileageLevel = in.readInt();
        phoneLevel = in.readInt();
        timeOfDayScore = in.readInt();
    }

    /**
     * Android finds this field by name when rebuilding instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<DashboardInfo> CREATOR = new Creator<DashboardInfo>() {
        @Override
        public DashboardInfo createFromParcel(Parcel in) {
            return new DashboardInfo(in);
        }

        @Override
        public DashboardInfo[] newArray(int size) {
            return new DashboardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(rating);
        dest.writeInt(discount);
        dest.writeInt(drivingLevel);
        dest.writeInt(speedLevel);
        dest.writeInt(mileageLevel);
        dest.writeInt(phoneLevel);
        dest.writeInt(timeOfDayScore);
    }
}
