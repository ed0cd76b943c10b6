/*
 * Mutable record of one three-axis motion reading with its timestamp; SampleSeries collects these
 * in order.
 */
package com.draradex.locationengine.core.model;

/**
 * One reading of a three-axis motion sensor.
 */
public final class AccelSample {

    public long timestamp;

    public double x;

    public double y;

    public double z;

    public AccelSample(long timestamp, double x, double y, double z) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
