// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** The horizontal axis, drawn along the bottom of the chart. */
public class XAxis extends AxisBase {

    /** Only the bottom position exists in this stand-in. */
    public enum XAxisPosition {
        BOTTOM
    }

    private IAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        // BOTTOM is the only position, and labels are always drawn there.
    }

    /** Null means labels show the x value as a whole number. */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        // Gives null until a formatter is set, unlike MPAndroidChart, whose getter builds a
        // default formatter rather than return null.
        return valueFormatter;
    }
}
