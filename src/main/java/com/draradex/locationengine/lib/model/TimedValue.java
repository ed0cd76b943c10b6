/*
 * Immutable pairing of a time in milliseconds with a double reading.
 */
package com.draradex.locationengine.lib.model;

/**
 * A value with its time, in milliseconds.
 */
public class TimedValue {

    public final long time;

    public final double value;

    public TimedValue(long time, double value) {
        this.time = time;
        this.value = value;
    }
}
