/*
 * A mutable three-axis value with public fields. For (1, 2, 3), toString gives "Vector{x=1.0,
 * y=2.0, z=3.0}".
 */
package com.pelnorix.android.tracking.data.sensors.models;

/**
 * Three axis values of a sensor reading or of a vector the sensor model derives from it.
 */
public class Vector {

    public double x;
    public double y;
    public double z;

    /**
     * Leaves all three axes at 0.0.
     */
    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "Vector{x=" + x + ", y=" + y + ", z=" + z + '}';
    }
}
