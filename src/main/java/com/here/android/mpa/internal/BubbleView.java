/*
 * A FrameLayout whose first child is the bubble's content; it also stores a frame rectangle and
 * can test whether a touch lands on the bubble.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view of an info bubble over a map view, holding the bubble's content view.
 */
public class BubbleView extends FrameLayout {

    private RectF frame;

    public BubbleView(Context context) {
        super(context);
    }

    public View getContentView() {
        // Null when no content has been added; any further children are ignored.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setFrame(RectF frame) {
        this.frame = frame;
    }

    public void updateLayout() {
        requestLayout();
    }

    public boolean containsTouch(MotionEvent event) {
        Rect bounds = new Rect();
        getHitRect(bounds);
        // getHitRect gives the bounds in the parent's coordinates, so the event must be in those
        // coordinates too. A bubble that is not VISIBLE never contains a touch.
        return getVisibility() == VISIBLE && bounds.contains((int) event.getX(), (int) event.getY());
    }
}
