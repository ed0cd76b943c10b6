/*
 * Toolbar that wraps each title passed to setTitle(CharSequence) in a typeface span using the
 * condensed font named by the font_cond string resource.
 */
package com.pelnorix.cardif.ui.common.toolbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.pelnorix.cardif.R;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CardifToolbar extends Toolbar {

    private float elevation;

    public CardifToolbar(Context context) {
        super(context);
    }

    public CardifToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardifToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Toolbar.setTitle(int) forwards the resource text here, so titles set by id get the span
        // too. TypefaceUtils.load caches typefaces by path, so only the span is new on each call.
        super.setTitle(
                CalligraphyUtils.applyTypefaceSpan(
                        title,
                        TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.font_cond))
                )
        );
    }

}
