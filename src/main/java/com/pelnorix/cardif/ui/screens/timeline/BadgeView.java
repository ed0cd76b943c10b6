/*
 * Fills a badge card from a Badge and an EventType. The event type picks the icon, whether the
 * rating is shown and which action label starts the subtitle. Scoring and the quoted title are set
 * for every type. Child views are bound once in onFinishInflate, so bind works only after the view
 * has been inflated from its layout.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Badge;
import com.pelnorix.cardif.ui.models.enums.EventType;

import java.util.Locale;

public class BadgeView extends LinearLayout {

    @BindView(R.id.badge_rating) TextView rating;
    @BindView(R.id.badge_scoring) TextView scoring;
    @BindView(R.id.badge_title) TextView title;
    @BindView(R.id.badge_subtitle) TextView subtitle;
    @BindView(R.id.regard_image) ImageView regard;

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Types other than BADGE and BADGE_PARTICIPATION skip setData, so the icon, rating and
     * subtitle keep whatever this view showed last.
     */
    public void bind(Badge badge, EventType eventType) {

        if (eventType == EventType.BADGE) {
            setData(R.drawable.ic_regard, View.VISIBLE, badge.rating, R.string.badge_view_action_name, badge.action);
        } else if (eventType == EventType.BADGE_PARTICIPATION) {
            // The rating is made INVISIBLE rather than GONE, so it keeps its space and the row
            // layout does not shift between the two badge kinds.
            setData(R.drawable.ic_regard_part, View.INVISIBLE, "", R.string.badge_view_action_part_name, badge.action);
        }

        scoring.setText(badge.scoring);
        title.setText(String.format(Locale.getDefault(), "%s \"%s\"", getResources().getString(R.string.badge_view_nik), badge.nik));
    }

    private void setData(int resourceId, int ratingVisibility, String ratingText, int strId_name, String badge_action) {
        regard.setImageDrawable(getResources().getDrawable(resourceId));
        rating.setVisibility(ratingVisibility);
        rating.setText(ratingText);
        subtitle.setText(String.format(Locale.getDefault(), "%s \"%s\"", getResources().getString(strId_name), badge_action));
    }
}
