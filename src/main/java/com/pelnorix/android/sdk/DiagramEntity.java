/*
 * One chart point pairing a date string with an int value. The detail classes carry lists of these
 * through writeTypedList and createTypedArrayList using this CREATOR. Fields are written as date
 * then value, and the Parcel constructor must read them in that order.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagramEntity implements Parcelable {


    private final String date;
    private final int value;

    protected DiagramEntity(Parcel in) {
        date = in.readString();
        value = in.readInt();
    }

    public static final Creator<DiagramEntity> CREATOR = new Creator<DiagramEntity>() {
        @Override
        public DiagramEntity createFromParcel(Parcel in) {
            return new DiagramEntity(in);
        }

        @Override
        public DiagramEntity[] newArray(int size) {
            return new DiagramEntity[size];
        }
    };

    public String getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }
    public DiagramEntity(String date, int value) {
        this.date = date;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString then returns null, so a missing date survives
        // the round trip.
        dest.writeString(date);
        dest.writeInt(value);
    }
}
