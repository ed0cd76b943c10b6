/*
 * Immutable driving-behaviour result of five int figures plus two lists of DiagramEntity points,
 * parcelable for transfer between components. writeToParcel writes the five ints and then the two
 * lists. The Parcel constructor reads exactly that sequence, so the order in both must match.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;

import java.util.List;

public class DrivingDetails extends BaseResult implements Parcelable {

    public final int drivingRating;
    public final int heavyBrakingFrequencyFor100Km;
    public final int activeAccelerationFrequencyFor100Km;

    public final int heavyBrakingCountForPeriod;
    public final int activeAccelerationCountForPeriod;

    public final List<DiagramEntity> heavyBrakingDiagrams;
    public final List<DiagramEntity> activeAccelerationDiagram;


    /**
     * Keeps the list references as passed, so later changes to a caller's list show through these
     * final fields.
     */
    public DrivingDetails(int drivingRating, int heavyBrakingFrequencyFor100Km, int activeAccelerationFrequencyFor100Km, int heavyBrakingCountForPeriod, int activeAccelerationCountForPeriod, List<DiagramEntity> heavyBrakingDiagrams, List<DiagramEntity> activeAccelerationDiagram) {
        this.drivingRating = drivingRating;
        this.heavyBrakingFrequencyFor100Km = heavyBrakingFrequencyFor100Km;
        this.activeAccelerationFrequencyFor100Km = activeAccelerationFrequencyFor100Km;
        this.heavyBrakingCountForPeriod = heavyBrakingCountForPeriod;
        this.activeAccelerationCountForPeriod = activeAccelerationCountForPeriod;
        this.heavyBrakingDiagrams = heavyBrakingDiagrams;
        this.activeAccelerationDiagram = activeAccelerationDiagram;
    }

    protected DrivingDetails(Parcel in) {
        drivingRating = in.readInt();
        heavyBrakingFrequencyFor100Km = in.readInt();
        activeAccelerationFrequencyFor100Km = in.readInt();
        heavyBrakingCountForPeriod = in.readInt();
        activeAccelerationCountForPeriod = in.readInt();
        // createTypedArrayList builds a new ArrayList with DiagramEntity.CREATOR, or returns null
        // when the writer passed a null list, so these fields may be null after unparceling.
        heavyBrakingDiagrams = in.createTypedArrayList(DiagramEntity.CREATOR);
        activeAccelerationDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
    }

    public static final Creator<DrivingDetails> CREATOR = new Creator<DrivingDetails>() {
        @Override
        public DrivingDetails createFromParcel(Parcel in) {
            return new DrivingDetails(in);
        }

        @Override
        public DrivingDetails[] newArray(int size) {
            return new DrivingDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(drivingRating);
        dest.writeInt(heavyBrakingFrequencyFor100Km);
        dest.writeInt(activeAccelerationFrequencyFor100Km);
        dest.writeInt(heavyBrakingCountForPeriod);
        dest.writeInt(activeAccelerationCountForPeriod);
        // writeTypedList writes the element count and then each element, or -1 for a null list;
        // the reader uses that count to know where the first list ends and the second begins.
        dest.writeTypedList(heavyBrakingDiagrams);
        dest.writeTypedList(activeAccelerationDiagram);

    }
}
