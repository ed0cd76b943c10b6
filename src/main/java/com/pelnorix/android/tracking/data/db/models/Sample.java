/*
 * Describes one stored tracking sample as a StorIO SQLite entity mapped to SampleTable. Every
 * field is annotated, so all of them are written and read back. unique_id and number are both
 * marked as keys, so the pair identifies the row that StorIO updates or deletes. Position, speed,
 * course, running totals, two flags and yaw sit beside two sets of accelerometer and gyroscope
 * axes, one of them in columns suffixed _original. Getters come first and setters after, and all
 * of them are plain field access with no validation or conversion.
 */
package com.pelnorix.android.tracking.data.db.models;

import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "SampleTable")
public class Sample {
    /**
     * Here timestamp is an ordinary column rather than a key, so several rows may share one
     * timestamp.
     */
    @StorIOSQLiteColumn(name = "timestamp")
    public long timestamp;
    /**
     * Dates are stored as strings with no format enforced here, so SQLite sorts and compares these
     * columns as text.
     */
    @StorIOSQLiteColumn(name = "start_date")
    public String startDate;
    @StorIOSQLiteColumn(name = "end_date")
    public String endDate;
    /**
     * Both unique_id and number carry key = true, so the generated resolvers match rows on the
     * pair. For example, uniqueId 7 with number 1 and uniqueId 7 with number 2 are two different
     * rows.
     */
    @StorIOSQLiteColumn(name = "unique_id", key = true)
    public long uniqueId;
    @StorIOSQLiteColumn(name = "number", key = true)
    public long number;

    /**
     * Coordinates are doubles, so fractional values survive, unlike the long latitude and
     * longitude in InputModel.
     */
    @StorIOSQLiteColumn(name = "latitude")
    public double latitude;
    @StorIOSQLiteColumn(name = "longitude")
    public double longitude;
    @StorIOSQLiteColumn(name = "height")
    public int height;
    @StorIOSQLiteColumn(name = "acceleration_x")
    public double accelerationX;
    @StorIOSQLiteColumn(name = "acceleration_y")
    public double accelerationY;
    @StorIOSQLiteColumn(name = "acceleration_z")
    public double accelerationZ;
    /**
     * acceleration and deceleration are separate columns beside the three axes, and this class
     * derives neither of them from the axes or from each other.
     */
    @StorIOSQLiteColumn(name = "acceleration")
    public double acceleration;
    @StorIOSQLiteColumn(name = "deceleration")
    public double deceleration;
    @StorIOSQLiteColumn(name = "gyroscope_x")
    public double gyroscopeX;
    @StorIOSQLiteColumn(name = "gyroscope_y")
    public double gyroscopeY;
    @StorIOSQLiteColumn(name = "gyroscope_z")
    public double gyroscopeZ;
    /**
     * deviceId is a reference field and may be null, in which case the column is written as SQL
     * NULL.
     */
    @StorIOSQLiteColumn(name = "device_id")
    public String deviceId;
    /**
     * getSpeedKmh and setSpeedKmh read and write this field, and toString prints it under the
     * label locationSpeed.
     */
    @StorIOSQLiteColumn(name = "speed_kmh")
    public double speed_kmh;
    /**
     * The _original columns hold a second set of the six accelerometer and gyroscope axes, kept
     * beside accelerationX to gyroscopeZ so both sets are stored per row. Nothing here ties one
     * set to the other.
     */
    @StorIOSQLiteColumn(name = "acceleration_x_original")
    public double accelerationXOrigin;
    @StorIOSQLiteColumn(name = "acceleration_y_original")
    public double accelerationYOrigin;
    @StorIOSQLiteColumn(name = "acceleration_z_original")
    public double accelerationZOrigin;
    @StorIOSQLiteColumn(name = "gyroscope_x_original")
    public double gyroscopeXOrigin;
    @StorIOSQLiteColumn(name = "gyroscope_y_original")
    public double gyroscopeYOrigin;
    @StorIOSQLiteColumn(name = "gyroscope_z_original")
    public double gyroscopeZOrigin;
    @StorIOSQLiteColumn(name = "lateral")
    public double lateral;
    @StorIOSQLiteColumn(name = "course")
    public double course;
    /**
     * tick_timestamp is a second long time column, separate from timestamp and not part of the
     * key.
     */
    @StorIOSQLiteColumn(name = "tick_timestamp")
    public long tick_timestamp;
    /**
     * The running total and midSpeed are plain doubles set by the caller, and the class does no
     * accumulation itself.
     */
    @StorIOSQLiteColumn(name = "total_meters")
    public double total_meters;
    @StorIOSQLiteColumn(name = "midSpeed")
    public double midSpeed;
    /**
     * SQLite has no boolean type, so these flags reach the table as integers.
     */
    @StorIOSQLiteColumn(name = "established_indexA")
    public boolean establishedIndexA;
    @StorIOSQLiteColumn(name = "established_indexB")
    public boolean establishedIndexB;
    @StorIOSQLiteColumn(name = "yaw")
    public double yaw;

    /**
     * The getters only return fields. Unlike OutputModel, Sample also has a setter for every field
     * further down.
     */
    public double getAcceleration() {
        return acceleration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getAccelerationX() {
        return accelerationX;
    }

    public double getAccelerationZ() {
        return accelerationZ;
    }

    public double getAccelerationY() {
        return accelerationY;
    }

    public double getDeceleration() {
        return deceleration;
    }

    public double getGyroscopeX() {
        return gyroscopeX;
    }

    public double getGyroscopeY() {
        return gyroscopeY;
    }

    public double getGyroscopeZ() {
        return gyroscopeZ;
    }

    public int getHeight() {
        return height;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getSpeedKmh() {
        return speed_kmh;
    }

    public double getAccelerationXOrigin() {
        return accelerationXOrigin;
    }

    public double getAccelerationYOrigin() {
        return accelerationYOrigin;
    }

    public double getAccelerationZOrigin() {
        return accelerationZOrigin;
    }

    public double getGyroscopeXOrigin() {
        return gyroscopeXOrigin;
    }

    public double getGyroscopeYOrigin() {
        return gyroscopeYOrigin;
    }

    public double getGyroscopeZOrigin() {
        return gyroscopeZOrigin;
    }

    public double getLateral() {
        return lateral;
    }

    public double getCourse() {
        return course;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTickTimestamp() {
        return tick_timestamp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getNumber() {
        return number;
    }

    public double getTotalMeters() {
        return total_meters;
    }

    public double getMidSpeed() {
        return midSpeed;
    }

    public boolean isEstablishedIndexA() {
        return establishedIndexA;
    }

    public boolean isEstablishedIndexB() {
        return establishedIndexB;
    }

    public double getYaw() {
        return yaw;
    }

    /**
     * Setters store their argument as given, with no range or null checks. setUniqueId and
     * setNumber change part of the row's key, so a later put on the same object targets a
     * different row.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAccelerationX(double accelerationX) {
        this.accelerationX = accelerationX;
    }

    public void setAccelerationY(double accelerationY) {
        this.accelerationY = accelerationY;
    }

    public void setAccelerationZ(double accelerationZ) {
        this.accelerationZ = accelerationZ;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public void setDeceleration(double deceleration) {
        this.deceleration = deceleration;
    }

    public void setGyroscopeX(double gyroscopeX) {
        this.gyroscopeX = gyroscopeX;
    }

    public void setGyroscopeY(double gyroscopeY) {
        this.gyroscopeY = gyroscopeY;
    }

    public void setGyroscopeZ(double gyroscopeZ) {
        this.gyroscopeZ = gyroscopeZ;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSpeedKmh(double speed_kmh) {
        this.speed_kmh = speed_kmh;
    }

    public void setAccelerationXOrigin(double accelerationXOrigin) {
        this.accelerationXOrigin = accelerationXOrigin;
    }

    public void setAccelerationYOrigin(double accelerationYOrigin) {
        this.accelerationYOrigin = accelerationYOrigin;
    }

    public void setAccelerationZOrigin(double accelerationZOrigin) {
        this.accelerationZOrigin = accelerationZOrigin;
    }

    public void setGyroscopeXOrigin(double gyroscopeXOrigin) {
        this.gyroscopeXOrigin = gyroscopeXOrigin;
    }

    public void setGyroscopeYOrigin(double gyroscopeYOrigin) {
        this.gyroscopeYOrigin = gyroscopeYOrigin;
    }

    public void setGyroscopeZOrigin(double gyroscopeZOrigin) {
        this.gyroscopeZOrigin = gyroscopeZOrigin;
    }

    public void setLateral(double lateral) {
        this.lateral = lateral;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public void setTickTimestamp(long tick_timestamp) {
        this.tick_timestamp = tick_timestamp;
    }

    public void setTotalMeters(double total_meters) {
        this.total_meters = total_meters;
    }

    public void setMidSpeed(double midSpeed) {
        this.midSpeed = midSpeed;
    }

    public void setEstablishedIndexA(boolean establishedIndexA) {
        this.establishedIndexA = establishedIndexA;
    }

    public void setEstablishedIndexB(boolean establishedIndexB) {
        this.establishedIndexB = establishedIndexB;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }

    /**
     * Prints identity, position, speed, height, device and both sets of axes. Dates, number,
     * acceleration, deceleration, lateral, course, tick_timestamp, total_meters, midSpeed, both
     * flags and yaw are left out, and deviceId prints as null when unset.
     */
    @Override
    public String toString() {
        return "Sample {" +
            "  uniqueId=" + uniqueId +
            ", timestamp=" + timestamp +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", locationSpeed=" + speed_kmh +
            ", height=" + height +
            ", deviceId=" + deviceId +
            ", accelerationX=" + accelerationX +
            ", accelerationY=" + accelerationY +
            ", accelerationZ=" + accelerationZ +
            ", gyroscopeX=" + gyroscopeX +
            ", gyroscopeY=" + gyroscopeY +
            ", gyroscopeZ=" + gyroscopeZ +
            ", accelerationXOrigin=" + accelerationXOrigin +
            ", accelerationYOrigin=" + accelerationYOrigin +
            ", accelerationZOrigin=" + accelerationZOrigin +
            ", gyroscopeXOrigin=" + gyroscopeXOrigin +
            ", gyroscopeYOrigin=" + gyroscopeYOrigin +
            ", gyroscopeZOrigin=" + gyroscopeZOrigin +
            '}';
    }
}
