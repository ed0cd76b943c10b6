/*
 * A plain text view whose only addition is bind(), which shows an already formatted time string;
 * the three constructors just pass through, so the view can be built from code or from layout XML.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Bar of the main screen that shows the running time of the trip being recorded.
 */
public class TrackingTimerView extends AppCompatTextView {
    public TrackingTimerView(Context context) {
        super(context);
    }

    public TrackingTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(String time) {
        setText(time);
    }
}
