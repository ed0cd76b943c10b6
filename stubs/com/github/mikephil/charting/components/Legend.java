// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/** The legend switch. This stand-in never draws a legend; the project turns it off anyway. */
public class Legend {

    public void setEnabled(boolean enabled) {
        // Nothing to switch: no legend is drawn.
    }
}
