/*
 * Text view turned a quarter turn: it reads top to bottom unless its gravity is bottom, in which
 * case it reads bottom to top. It measures and sets its frame with width and height swapped, then
 * rotates the canvas before drawing so the text fills the turned frame.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class VerticalTextView extends AppCompatTextView{
    final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        final int gravity = getGravity();
        // Bottom gravity selects bottom-up reading and is replaced by top, keeping the horizontal
        // part; for example, BOTTOM|RIGHT becomes TOP|RIGHT.
        if(Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM){
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        }else
            topDown = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped sizes the text as if it were horizontal, and swapping
        // the result turns it, so 300×40 text becomes a 40×300 view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Keeps the left-top corner and swaps the extents: with l=0, t=0, r=40 and b=300 it sets
        // 0, 0, 300, 40, so inside the view getWidth is the text length.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }

    @Override
    public void draw(Canvas canvas) {
        if(topDown){
            // Top-down shifts right by the height and turns 90° clockwise; bottom-up shifts down
            // by the width and turns 90° counter-clockwise, so the text lands inside the view
            // either way.
            canvas.translate(getHeight(), 0f);
            canvas.rotate(90f);
        }else {
            canvas.translate(0f, getWidth());
            canvas.rotate(-90f);
        }
        // REPLACE sets the clip to the text area in the turned coordinates and drops any earlier
        // clip.
        canvas.clipRect(0f, 0f, getWidth(), getHeight(), Region.Op.REPLACE);
        super.draw(canvas);
    }
}
