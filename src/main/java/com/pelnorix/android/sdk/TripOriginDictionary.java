/*
 * Describes one trip origin choice: a display name, a code, and whether it may be selected. It is
 * copied through an Android Parcel and shows its name when converted to text.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class TripOriginDictionary implements Parcelable {
    public String name;
    public String code;
    public boolean canBeSelected;

    protected TripOriginDictionary(Parcel in) {
        name = in.readString();
        code = in.readString();
        // Only a byte of exactly 1 reads as true; writeToParcel writes 1 or 0, so the flag
        // survives the round trip.
        canBeSelected = in.readByte() == 1;
    }

    public TripOriginDictionary(String name, String code, boolean canBeSelected) {
        this.name = name;
        this.code = code;
        this.canBeSelected = canBeSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeByte((byte) (canBeSelected ? 1 : 0));
    }

    public static final Creator<TripOriginDictionary> CREATOR = new Creator<TripOriginDictionary>() {
        @Override
        public TripOriginDictionary createFromParcel(Parcel source) {
            return new TripOriginDictionary(source);
        }

        @Override
        public TripOriginDictionary[] newArray(int size) {
            return new TripOriginDictionary[size];
        }
    };

    /**
     * Returns just the name, so string conversion of an entry shows its display name; the result
     * is null when name is null.
     */
    @Override
    public String toString() {
        return name;
    }
}
