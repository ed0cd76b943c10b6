/*
 * Draws a full track circle and a round-capped arc over it, both with the same stroke width, in a
 * square taken from the smaller side of the view. The setters only change the state and call
 * invalidate, so all drawing happens in onDraw.
 */
package com.pelnorix.cardif.ui.screens.statistics.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that is filled clockwise from the top by a percentage from 0 to 100.
 */
public class CircleProgressBar extends View {
    private static final int TRACK_COLOR = 0x33FFFFFF;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6dp stroke converted to pixels; at density 2 it is 12px wide.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(TRACK_COLOR);
        progress.setStyle(Paint.Style.STROKE);
        progress.setStrokeWidth(stroke);
        progress.setStrokeCap(Paint.Cap.ROUND);
        progress.setColor(0xFFFFFFFF);
    }

    /**
     * A null value shows an empty ring; values outside 0..100 are clamped.
     */
    public void setPercentage(Double percentage) {
        float value = percentage == null ? 0 : percentage.floatValue();
        // Clamped so the sweep stays between 0 and 360 degrees: 150 becomes 100, and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setColor(@ColorInt int color) {
        progress.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is inset by half the stroke so the outer edge of the ring is not clipped; with a
        // 12px stroke, a 100px square gives bounds from 6 to 94.
        float inset = progress.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent; 25 gives 90
        // degrees, ending at the 3 o'clock position.
        canvas.drawArc(bounds, -90, percentage * 3.6f, false, progress);
    }
}
