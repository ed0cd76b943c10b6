/*
 * A Point2D that also carries accuracy and speed. Both are public, start at 0 and are set after
 * construction.
 */
package com.draradex.locationengine.core.mapmatch.model;

/**
 * A measured position with its accuracy, in meters, and speed, in meters per second.
 */
public class Observation extends Point2D {

    public double accuracy;

    public double speed;

    public Observation(double x, double y) {
        super(x, y);
    }
}
