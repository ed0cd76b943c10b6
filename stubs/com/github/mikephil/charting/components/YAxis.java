// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/** A vertical axis (left or right). */
public class YAxis extends AxisBase {
    private Float axisMinimum;

    /** Fixes the lowest value shown; without it the range starts at the smallest data value. */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The fixed minimum, or null. */
    public Float getAxisMinimum() {
        // Null until set; MPAndroidChart returns a primitive float.
        return axisMinimum;
    }
}
