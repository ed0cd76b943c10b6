/*
 * Immutable time-of-day driving result of five double figures and three DiagramEntity lists,
 * parcelable for passing between components. Serialization is positional: writeToParcel emits the
 * doubles and then the night, rush and day lists, and the Parcel constructor must read them back
 * in that order.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DrivingTimeDetail implements Parcelable{

    /**
     * The name says minutes while the other durations say hours. The class applies no conversion,
     * so each value keeps whatever unit the constructor caller supplied.
     */
    public final double dailyAverageDrivingTimeMin;
    public final double nightHours;
    public final double rushHours;
    public final double totalDriveTimeHours;
    public final double ratingTimeOfDay;
    public final List<DiagramEntity> nightHoursDiagram;
    public final List<DiagramEntity> rushHoursDiagram;
    public final List<DiagramEntity> dayHoursDiagram;

    public DrivingTimeDetail(double dailyAverageDrivingTimeMin, double nightHours, double rushHours, double totalDriveTimeHours, double ratingTimeOfDay, List<DiagramEntity> nightHoursDiagram, List<DiagramEntity> rushHoursDiagram, List<DiagramEntity> dayHoursDiagram) {
        this.dailyAverageDrivingTimeMin = dailyAverageDrivingTimeMin;
        this.nightHours = nightHours;
        this.rushHours = rushHours;
        this.totalDriveTimeHours = totalDriveTimeHours;
        this.ratingTimeOfDay = ratingTimeOfDay;
        this.nightHoursDiagram = nightHoursDiagram;
        this.rushHoursDiagram = rushHoursDiagram;
        this.dayHoursDiagram = dayHoursDiagram;
    }

    protected DrivingTimeDetail(Parcel in) {
        dailyAverageDrivingTimeMin = in.readDouble();
        nightHours = in.readDouble();
        rushHours = in.readDouble();
        totalDriveTimeHours = in.readDouble();
        ratingTimeOfDay = in.readDouble();
        // The three lists are read in the same night, rush, day order in which they were written;
        // reordering either side would hand one series's points to another field. A null list
        // written by the sender comes back as null.
        nightHoursDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
        rushHoursDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
        dayHoursDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
    }

    public static final Creator<DrivingTimeDetail> CREATOR = new Creator<DrivingTimeDetail>() {
        @Override
        public DrivingTimeDetail createFromParcel(Parcel in) {
            return new DrivingTimeDetail(in);
        }

        @Override
        public DrivingTimeDetail[] newArray(int size) {
            return new DrivingTimeDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(dailyAverageDrivingTimeMin);
        dest.writeDouble(nightHours);
        dest.writeDouble(rushHours);
        dest.writeDouble(totalDriveTimeHours);
        dest.writeDouble(ratingTimeOfDay);
        dest.writeTypedList(nightHoursDiagram);
        dest.writeTypedList(rushHoursDiagram);
        dest.writeTypedList(dayHoursDiagram);
    }
}
