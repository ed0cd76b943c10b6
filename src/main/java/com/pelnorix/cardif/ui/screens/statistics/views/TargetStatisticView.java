/*
 * Fills one statistics tile from resource ids and strings. The int-suffix overload turns the
 * suffix resource into text or null, then hands everything to the String overload, which sets the
 * ring, icon, texts and the count line, and enables or dims the whole tile.
 */
package com.pelnorix.cardif.ui.screens.statistics.views;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

/**
 * One statistics tile: a coloured ring with the score, an icon and title, and an optional line
 * with a count, such as the average speed. A tile without data is shown dimmed and takes no
 * clicks.
 */
public class TargetStatisticView extends LinearLayout {

    @BindView(R.id.target_stat_view_progress) CircleProgressBar progress;
    @BindView(R.id.target_stat_view_icon) ImageView icon;
    @BindView(R.id.target_stat_view_title) TextView title;
    @BindView(R.id.target_stat_view_value) TextView value;
    @BindView(R.id.target_stat_view_units) TextView units;
    @BindView(R.id.target_stat_view_subtitle) TextView subtitle;
    @BindView(R.id.target_stat_view_count) TextView count;

    public TargetStatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view before binding, because ButterKnife looks up the
        // child ids inside it.
        inflate(context, R.layout.target_statistic_view, this);
        ButterKnife.bind(this);
    }

    /**
     * The suffix of the count is a string resource; -1 means none.
     */
    public void bind(@ColorRes int color, int percentage, @DrawableRes int icon, @StringRes int title,
                     @StringRes int subtitle, String value, String units, int count, @StringRes int suffix,
                     boolean enabled) {
        // A suffix of -1 becomes null, which the other overload shows as the bare count.
        bind(color, percentage, icon, title, subtitle, value, units, count,
                suffix == -1 ? null : getResources().getString(suffix), enabled);
    }

    /**
     * A subtitle of -1 hides the count line.
     */
    public void bind(@ColorRes int color, int percentage, @DrawableRes int icon, @StringRes int title,
                     @StringRes int subtitle, String value, String units, int count, String suffix,
                     boolean enabled) {
        // The colour argument is a resource id and is resolved to a colour value here.
        progress.setColor(getResources().getColor(color));
        // The int always boxes to a non-null value, so the ring's null case is never reached from
        // here; it is still clamped to 0..100.
        progress.setPercentage((double) percentage);
        this.icon.setImageResource(icon);
        this.title.setText(title);
        this.value.setText(value);
        this.units.setText(units);

        // When subtitle is -1, the count and suffix arguments are ignored.
        if (subtitle == -1) {
            this.subtitle.setVisibility(GONE);
            this.count.setVisibility(GONE);
        } else {
            this.subtitle.setVisibility(VISIBLE);
            this.count.setVisibility(VISIBLE);
            this.subtitle.setText(subtitle);
            // With no suffix, a count of 12 shows as "12"; with the suffix "trips" it shows as "12
            // trips".
            this.count.setText(suffix == null ? String.valueOf(count) : count + " " + suffix);
        }

        setEnabled(enabled);
        // Half alpha is the only visual sign that a tile is disabled; setEnabled makes the tile
        // refuse clicks.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
