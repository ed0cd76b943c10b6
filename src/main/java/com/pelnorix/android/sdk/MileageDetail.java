/*
 * Immutable mileage result of one int rating, four float figures and one DiagramEntity list,
 * parcelable for transfer between components. The Parcel constructor mirrors writeToParcel: the
 * int first, then the floats in declaration order, then the list.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MileageDetail implements Parcelable {

    public final int mileageRating;
    public final float averageMileageForWeek;
    public final float averageMileageForMonth;
    public final float mileageSummary;
    public final float expectedYearMileage;

    public final List<DiagramEntity> mileageDiagram;

    public MileageDetail(int mileageRating, float averageMileageForWeek, float averageMileageForMonth, float mileageSummary, float expectedYearMileage, List<DiagramEntity> mileageDiagram) {
        this.mileageRating = mileageRating;
        this.averageMileageForWeek = averageMileageForWeek;
        this.averageMileageForMonth = averageMileageForMonth;
        this.mileageSummary = mileageSummary;
        this.expectedYearMileage = expectedYearMileage;
        this.mileageDiagram = mileageDiagram;
    }

    protected MileageDetail(Parcel in) {
        mileageRating = in.readInt();
        // Each read must use the same type as the matching write: the rating goes through writeInt
        // and the four figures through writeFloat, so reading one with the other type gives a
        // wrong value.
        averageMileageForWeek = in.readFloat();
        averageMileageForMonth = in.readFloat();
        mileageSummary = in.readFloat();
        expectedYearMileage = in.readFloat();
        // Returns null when a null list was written, otherwise a fresh ArrayList.
        mileageDiagram = in.createTypedArrayList(DiagramEntity.CREATOR);
    }

    public static final Creator<MileageDetail> CREATOR = new Creator<MileageDetail>() {
        @Override
        public MileageDetail createFromParcel(Parcel in) {
            return new MileageDetail(in);
        }

        @Override
        public MileageDetail[] newArray(int size) {
            return new MileageDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mileageRating);
        dest.writeFloat(averageMileageForWeek);
        dest.writeFloat(averageMileageForMonth);
        dest.writeFloat(mileageSummary);
        dest.writeFloat(expectedYearMileage);
        dest.writeTypedList(mileageDiagram);
    }
}
