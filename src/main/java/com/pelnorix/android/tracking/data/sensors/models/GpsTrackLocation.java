/*
 * Location snapshot for the tracking track, convertible to and from android Location and readable
 * from JSON through Moshi. One constructor copies every field of a Location together with its has
 * flags. The other merges a new fix with the previous snapshot and keeps the motion values of the
 * previous one when the new fix comes from the network provider. The static to method rebuilds a
 * Location. Equality and hash code rest only on speed, latitude, longitude, height and bearing.
 */
package com.pelnorix.android.tracking.data.sensors.models;

import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Object model for data for track service.
 * Converts data from android location class
 */
public class GpsTrackLocation {
    private double latitude;
    private double longitude;
    /**
     * Holds the altitude too, but the merge constructor fills it from the previous snapshot for
     * network fixes; to() writes altitude, not height.
     */
    private double height;
    private double bearing;
    private long timestamp;
    /**
     * The has flags and the values behind them are set only by the single-Location constructor;
     * the merge constructor leaves them at their defaults.
     */
    private boolean hasSpeed = false;
    private float speed;
    private boolean hasAltitude = false;
    private double altitude;
    private boolean hasBearing = false;
    private boolean hasAccuracy = false;
    private float accuracy;
    private String provider;
    private long elapsedRealtimeNanos;
    private boolean isFromMockProvider = false;

    /**
     * Shared instance made by the no-argument constructor, with every field at its default.
     */
    public static GpsTrackLocation EMPTY = new GpsTrackLocation();

    public GpsTrackLocation() { }

    /**
     * A new Moshi is built on each call. Any Throwable during parsing yields null, and JSON null
     * also yields null, so callers must check for null.
     */
    public static GpsTrackLocation from(@Nullable String value) {
        Moshi build = new Moshi.Builder().build();
        JsonAdapter<GpsTrackLocation> gpsTrackLocationJsonAdapter = build.adapter(GpsTrackLocation.class);
        try {
            return gpsTrackLocationJsonAdapter.fromJson(value);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public GpsTrackLocation(GpsTrackLocation current, Location newer) {
        this.latitude = newer.getLatitude();
        this.longitude = newer.getLongitude();
        this.timestamp = newer.getTime();
        this.provider = newer.getProvider();
        // newer must have a non-null provider, because equals is called on it. Example: current
        // has speed 12 and bearing 90, and a network fix with speed 0 gives a snapshot at the new
        // coordinates with speed 12 and bearing 90. If current is null or the fix comes from GPS,
        // all three values come from newer.
        if (current != null && newer.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            this.bearing = current.getBearing();
            this.speed = current.getSpeed();
            this.height = current.getHeight();
        } else {
            this.bearing = newer.getBearing();
            this.speed = newer.getSpeed();
            this.height = newer.getAltitude();
        }
    }

    public GpsTrackLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.timestamp = location.getTime();
        this.provider = location.getProvider();

        this.hasSpeed = location.hasSpeed();
        this.speed = location.getSpeed();

        this.hasAltitude = location.hasAltitude();
        this.altitude = location.getAltitude();
        // height and altitude get the same value here.
        this.height = location.getAltitude();

        this.hasBearing = location.hasBearing();
        this.bearing = location.getBearing();

        this.hasAccuracy = location.hasAccuracy();
        this.accuracy = location.getAccuracy();

        this.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
    }

    /**
     * Values are written even when their has flag is false.
     */
    public static Location to(GpsTrackLocation model) {
        Location location = new Location(model.provider);
        location.setLatitude(model.latitude);
        location.setLongitude(model.longitude);
        location.setTime(model.getTimestamp());
        location.setBearing((float) model.getBearing());
        location.setSpeed(model.getSpeed());
        location.setAccuracy(model.getAccuracy());
        location.setProvider(model.getProvider());
        location.setElapsedRealtimeNanos(model.getElapsedRealtimeNanos());
        // Taken from the altitude field, so a snapshot built by the merge constructor yields 0
        // here.
        location.setAltitude(model.getAltitude());
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, an instance of a subclass is never equal to an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        GpsTrackLocation that = (GpsTrackLocation) o;

        if (Float.compare(that.speed, speed) != 0) return false;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Double.compare(that.height, height) != 0) return false;
        // Timestamp, provider, accuracy and the has flags are not compared, so two fixes at the
        // same place and motion but at different times are equal.
        return Double.compare(that.bearing, bearing) == 0;

    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public double getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Uses the same five fields as equals. A speed of 0.0f or -0.0f contributes 0, and each
        // double is folded to an int by xoring its high and low 32 bits.
        result = (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(height);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(bearing);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public boolean isFromMockProvider() {
        return isFromMockProvider;
    }

    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public boolean isHasAltitude() {
        return hasAltitude;
    }

    public boolean isHasBearing() {
        return hasBearing;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public void setTimestamp(long unixTimestamp) {
        this.timestamp = unixTimestamp;
    }


    public void setLongitude(double aLong) {
        this.longitude = aLong;
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setBearing(double v) {
        this.bearing = v;
    }
}
