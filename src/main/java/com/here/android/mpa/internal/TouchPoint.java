/*
 * Mutable screen position with an index: set reuses the object, and distanceTo returns the
 * straight-line distance between two points. Equality and hashing use only the coordinates.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

/**
 * TouchPoint represents a touch position together with an index.
 */
class TouchPoint {

    private PointF point = new PointF();

    int index;

    public TouchPoint(float x, float y, int index) {
        this.point.x = x;
        this.point.y = y;
        this.index = index;
    }

    public void set(float x, float y, int index) {
        this.point.x = x;
        this.point.y = y;
        this.index = index;
    }

    /**
     * Returns the internal PointF itself, so changing it changes this TouchPoint.
     */
    public PointF getPoint() {
        return point;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Example: from (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
     */
    public double distanceTo(TouchPoint x) {
        return Math.sqrt(
                (x.point.x - this.point.x) * (x.point.x - this.point.x) +
                        (x.point.y - this.point.y) * (x.point.y - this.point.y));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TouchPoint)) {
            return false;
        }

        TouchPoint point = (TouchPoint) obj;
        // The index is ignored, so two points at the same position with different indexes are
        // equal.
        return (this.point.x == point.point.x && this.point.y == point.point.y);
    }

    @Override
    public int hashCode() {
        int result = 7;
        // Hashes the same two coordinates that equals compares, using their float bit patterns.
        result = 37 * result + Float.floatToIntBits(this.point.x);
        result = 37 * result + Float.floatToIntBits(this.point.y);
        return result;
    }

    @Override
    public String toString() {
        return "TouchPoint x: " + point.x + " y:" + point.y;
    }
}
