/*
 * Immutable phone-use result of three int figures and two DiagramEntity lists, parcelable for
 * passing between components. writeToParcel emits the rating, the two counts and then both lists,
 * and the Parcel constructor reads that exact sequence back.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneDetail implements Parcelable {

    public final int rating;
    public final int phoneUse;
    public final int phoneUseOver20km;

    public final List<DiagramEntity> usingPhoneWhileDrivingDiagram;
    public final List<DiagramEntity> usingPhoneWhileDrivingOverSpeedLimitDiagram;

    /**
     * List arguments are kept by reference, not copied, so a caller that mutates them after
     * construction changes this object's contents.
     */
    public PhoneDetail(int rating, int phoneUse, int phoneUseOver20km, List<DiagramEntity> usingPhoneWhileDrivingDiagram, List<DiagramEntity> usingPhoneWhileDrivingOverSpeedLimitDiagram) {
        this.rating = rating;
        this.phoneUse = phoneUse;
        this.phoneUseOver20km = phoneUseOver20km;
        this.usingPhoneWhileDrivingDiagram = usingPhoneWhileDrivingDiagram;
        this.usingPhoneWhileDrivingOverSpeedLimitDiagram = usingPhoneWhileDrivingOverSpeedLimitDiagram;
    }

    protected PhoneDetail(Parcel in) {
        rating = in.readInt();
        phoneUse = in.readInt();
        phoneUseOver20km = in.readInt();
        // The first list read is the plain phone-use series and the second is the over-speed-limit
        // series, matching the write order below.
        usingPhoneWhileDrivingDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
        usingPhoneWhileDrivingOverSpeedLimitDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
    }

    public static final Creator<PhoneDetail> CREATOR = new Creator<PhoneDetail>() {
        @Override
        public PhoneDetail createFromParcel(Parcel in) {
            return new PhoneDetail(in);
        }

        @Override
        public PhoneDetail[] newArray(int size) {
            return new PhoneDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeInt(phoneUse);
        dest.writeInt(phoneUseOver20km);
        dest.writeTypedList(usingPhoneWhileDrivingDiagram);
        dest.writeTypedList(usingPhoneWhileDrivingOverSpeedLimitDiagram);
    }
}
