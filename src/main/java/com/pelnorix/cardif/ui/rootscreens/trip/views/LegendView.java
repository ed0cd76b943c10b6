/*
 * Legend panel that fades in and out and shows either the phone-usage entry or the maneuvers
 * entry. show and hide start an alpha animation and record the direction in hasHide. The animation
 * start and end callbacks read that flag, so the panel becomes VISIBLE as a fade-in begins and
 * GONE only after a fade-out ends.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

public class LegendView extends LinearLayout {

    @BindView(R.id.legend_view_phone_usage)
    LinearLayout phoneUsage;

    @BindView(R.id.legend_view_maneuvers)
    LinearLayout maneuvers;

    private boolean hasHide;

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {

        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show));
        hasHide = false;
    }

    public void hide() {

        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide));
        hasHide = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Exactly one of the two entries is visible; a null argument throws NullPointerException on
     * unboxing.
     */
    public void bind(Boolean isPhone) {

        if(isPhone){

            phoneUsage.setVisibility(VISIBLE);
            maneuvers.setVisibility(GONE);
        } else {

            phoneUsage.setVisibility(GONE);
            maneuvers.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (!hasHide)
            setVisibility(VISIBLE);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (hasHide)
            setVisibility(GONE);
    }
}
