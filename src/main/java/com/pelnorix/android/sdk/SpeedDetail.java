/*
 * Holds speed statistics for one period and copies them through an Android Parcel. The statistics
 * are a rating, over-limit figures per 100 km, maximum and average speed, and two lists of diagram
 * entries. CREATOR calls the Parcel constructor to rebuild an instance, and that constructor must
 * read the fields in the same order and with the same types that writeToParcel writes them.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpeedDetail implements Parcelable {
    public int speedRating;
    public float drivingOverSpeedLimitFor100Km;
    public float drivingOverSpeedLimitMore20KmFor100Km;
    public int maximumSpeed;
    public int averageSpeed;
    public List<DiagramEntity> drivingOverSpeedLimitDiagram;
    public List<DiagramEntity> drivingOverSpeedLimitMore20KmDiagram;

    /**
     * Rebuilds instances when a Parcel is read back; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<SpeedDetail> CREATOR = new Creator<SpeedDetail>() {
        @Override
        public SpeedDetail createFromParcel(Parcel source) {
            return new SpeedDetail(source);
        }

        @Override
        public SpeedDetail[] newArray(int size) {
            return new SpeedDetail[size];
        }
    };

    public SpeedDetail(int speedRating, float drivingOverSpeedLimitFor100Km, float drivingOverSpeedLimitMore20KmFor100Km, int maximumSpeed, int averageSpeed, List<DiagramEntity> drivingOverSpeedLimitDiagram, List<DiagramEntity> drivingOverSpeedLimitMore20KmDiagram) {
        this.speedRating = speedRating;
        this.drivingOverSpeedLimitFor100Km = drivingOverSpeedLimitFor100Km;
        this.drivingOverSpeedLimitMore20KmFor100Km = drivingOverSpeedLimitMore20KmFor100Km;
        this.maximumSpeed = maximumSpeed;
        this.averageSpeed = averageSpeed;
        this.drivingOverSpeedLimitDiagram = drivingOverSpeedLimitDiagram;
        this.drivingOverSpeedLimitMore20KmDiagram = drivingOverSpeedLimitMore20KmDiagram;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: one int, two floats, two ints, then both
     * lists. Reordering either side shifts every later value.
     */
    protected SpeedDetail(Parcel in) {
        speedRating = in.readInt();
        drivingOverSpeedLimitFor100Km = in.readFloat();
        drivingOverSpeedLimitMore20KmFor100Km = in.readFloat();
        maximumSpeed = in.readInt();
        averageSpeed = in.readInt();
        drivingOverSpeedLimitDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
        drivingOverSpeedLimitMore20KmDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(speedRating);
        dest.writeFloat(drivingOverSpeedLimitFor100Km);
        dest.writeFloat(drivingOverSpeedLimitMore20KmFor100Km);
        dest.writeInt(maximumSpeed);
        dest.writeInt(averageSpeed);
        // A null list is written as length -1 and comes back as null from createTypedArrayList, so
        // null survives the round trip, and an empty list comes back empty.
        dest.writeTypedList(drivingOverSpeedLimitDiagram);
        dest.writeTypedList(drivingOverSpeedLimitMore20KmDiagram);
    }
}
