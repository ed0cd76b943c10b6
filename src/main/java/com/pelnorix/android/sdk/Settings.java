/*
 * Mutable, parcelable set of four tracking options, with named constants for accuracy and stop
 * timeout. The no-argument constructor supplies defaults. The fluent setters each assign one field
 * and return this for chaining. writeToParcel and the Parcel constructor carry the fields across
 * components in a fixed order.
 */
package com.pelnorix.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Settings implements Parcelable {

    public static final int ACCURACY_HEIGHT = 100;
    public static final int ACCURACY_NORMAL = 300;
    public static final int ACCURACY_LOW = 500;

    public static final int STOP_TRACKING_TIME_HEIGHT = 5;
    public static final int STOP_TRACKING_TIME_NORMAL = 3;
    public static final int STOP_TRACKING_TIME_LOW = 1;

    public int accuracy;
    public boolean isSensorFull;
    public int stopTrackingTimeout;
    public boolean autoStartOn;

    /**
     * The defaults pair the normal accuracy, 300, with the largest stop-timeout constant, 5;
     * isSensorFull is false and auto start is on.
     */
    public Settings() {
        this.accuracy = ACCURACY_NORMAL;
        this.isSensorFull = false;
        this.stopTrackingTimeout = STOP_TRACKING_TIME_HEIGHT;
        this.autoStartOn = true;
    }

    /**
     * Parameter order differs from field order: the timeout comes before accuracy, so two int
     * arguments swapped at a call site still compile but set the wrong fields.
     */
    public Settings(boolean isSensorFull, int stopTrackingTimeout, int accuracy, boolean autoStartOn) {
        this.isSensorFull = isSensorFull;
        this.accuracy = accuracy;
        this.stopTrackingTimeout = stopTrackingTimeout;
        this.autoStartOn = autoStartOn;
    }

    protected Settings(Parcel in) {
        accuracy = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isSensorFull = in.readByte() != 0;
        stopTrackingTimeout = in.readInt();
        autoStartOn = in.readByte() != 0;
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    public Settings accuracy(int accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public Settings isSensorFull(boolean isSensorFull) {
        this.isSensorFull = isSensorFull;
        return this;
    }

    public Settings stopTrackingTimeout(int stopTrackingTimeout) {
        this.stopTrackingTimeout = stopTrackingTimeout;
        return this;
    }

    public Settings autoStartOn(boolean autoStartOn) {
        this.autoStartOn = autoStartOn;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accuracy);
        dest.writeByte((byte) (isSensorFull ? 1 : 0));
        dest.writeInt(stopTrackingTimeout);
        dest.writeByte((byte) (autoStartOn ? 1 : 0));
    }
}
