/*
 * Describes one row of raw tracking input as a StorIO SQLite entity mapped to the TEMO table,
 * where each annotated field becomes a column that StorIO's annotation processor reads and writes
 * directly, which is why the fields are public. The two sensor vectors and loggingTime carry no
 * column annotation, so they live only on the in-memory object and stay at their default of null
 * when a row is read back. The getters and setters do nothing beyond plain field access.
 * OutputModel extends this class to add computed values.
 */
package com.pelnorix.android.tracking.data.db.models;

import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;
import com.pelnorix.android.tracking.data.sensors.models.Vector;

@StorIOSQLiteType(table = "TEMO")
public class InputModel {
    /**
     * timestamp is the key column, so StorIO's generated put resolver updates the row whose
     * timestamp matches and inserts a new row when none does.
     */
    @StorIOSQLiteColumn(name = "timestamp", key = true)
    public long timestamp;

    /**
     * Latitude and longitude are held as whole numbers (long), unlike the double coordinates in
     * Sample, so any fractional part must be dropped by whoever assigns them.
     */
    @StorIOSQLiteColumn(name = "latitude")
    public long latitude;
    @StorIOSQLiteColumn(name = "longitude")
    public long longitude;
    @StorIOSQLiteColumn(name = "locationspeed")
    public double locationSpeed;
    @StorIOSQLiteColumn(name = "locationtrueheading")
    public double locationTrueHeading;

    /**
     * Both sensor times are doubles in their own columns, kept apart from the long key timestamp.
     */
    @StorIOSQLiteColumn(name = "accelerometertimestamp_sincereboot")
    public double accelerometerTimestamp_sinceReboot;
    @StorIOSQLiteColumn(name = "gyrotimestamp_sincereboot")
    public double gyroTimestamp_sinceReboot;

    @StorIOSQLiteColumn(name = "height")
    public int height;

    /**
     * These fields are not persisted because they have no column annotation.
     */
    public Vector accelerometerAcceleration;
    public Vector gyroRotation;

    public String loggingTime;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Vector getAccelerometerAcceleration() {
        return accelerometerAcceleration;
    }

    /**
     * Setters store the reference they are given, so a Vector passed in is shared with the caller
     * rather than copied.
     */
    public void setAccelerometerAcceleration(Vector accelerometerAcceleration) {
        this.accelerometerAcceleration = accelerometerAcceleration;
    }

    public Vector getGyroRotation() {
        return gyroRotation;
    }

    public void setGyroRotation(Vector gyroRotation) {
        this.gyroRotation = gyroRotation;
    }

    public String getLoggingTime() {
        return loggingTime;
    }

    public void setLoggingTime(String loggingTime) {
        this.loggingTime = loggingTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public double getLocationSpeed() {
        return locationSpeed;
    }

    public void setLocationSpeed(double locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    public double getLocationTrueHeading() {
        return locationTrueHeading;
    }

    public void setLocationTrueHeading(double locationTrueHeading) {
        this.locationTrueHeading = locationTrueHeading;
    }

    public double getAccelerometerTimestampSinceReboot() {
        return accelerometerTimestamp_sinceReboot;
    }

    public void setAccelerometerTimestampSinceReboot(double accelerometerTimestamp_sinceReboot) {
        this.accelerometerTimestamp_sinceReboot = accelerometerTimestamp_sinceReboot;
    }

    public double getGyroTimestampSinceReboot() {
        return gyroTimestamp_sinceReboot;
    }

    public void setGyroTimestampSinceReboot(double gyroTimestamp_sinceReboot) {
        this.gyroTimestamp_sinceReboot = gyroTimestamp_sinceReboot;
    }

    /**
     * Each Vector prints through its own toString, or as null when unset, and loggingTime is
     * wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "InputModel{" +
            "timestamp=" + timestamp +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", locationSpeed=" + locationSpeed +
            ", locationTrueHeading=" + locationTrueHeading +
            ", accelerometerTimestamp_sinceReboot=" + accelerometerTimestamp_sinceReboot +
            ", gyroTimestamp_sinceReboot=" + gyroTimestamp_sinceReboot +
            ", height=" + height +
            ", accelerometerAcceleration=" + accelerometerAcceleration +
            ", gyroRotation=" + gyroRotation +
            ", loggingTime='" + loggingTime + '\'' +
            '}';
    }
}
