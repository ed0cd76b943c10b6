// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/** Text drawn in the chart's bottom-right corner; empty text draws nothing. */
public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
