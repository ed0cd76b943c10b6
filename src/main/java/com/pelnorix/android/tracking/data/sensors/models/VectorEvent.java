/*
 * A mutable holder of one sensor reading, set field by field.
 */
package com.pelnorix.android.tracking.data.sensors.models;

/**
 * The latest reading of one sensor: its axis values and the time it arrived, in unix seconds.
 */
public class VectorEvent {

    /**
     * Stored as a double so that fractions of a second can be kept.
     */
    private double timestamp;
    private float x;
    private float y;
    private float z;

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    /**
     * A new Vector each time, so a caller that changes it leaves this reading as it is.
     */
    public Vector getVector() {
        // The float axes widen to double in the copy.
        return new Vector(x, y, z);
    }
}
