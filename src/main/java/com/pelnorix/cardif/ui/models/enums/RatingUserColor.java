/*
 * Assigns each of the first four rating positions a color plus badge and scoring drawables; from
 * maps a zero-based position to its constant.
 */
package com.pelnorix.cardif.ui.models.enums;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.pelnorix.cardif.R;

public enum RatingUserColor {

    PURPLE(R.color.colorAccent, R.drawable.ic_p_1, R.drawable.ic_r_1),
    GREEN(R.color.colorPrimary, R.drawable.ic_p_2, R.drawable.ic_r_2),
    BLUE(R.color.colorBlue, R.drawable.ic_p_3, R.drawable.ic_r_3),
    RED(R.color.colorRed, R.drawable.ic_p_4, R.drawable.ic_r_4);

    /**
     * The fields are public and non-final, so assigning to one changes the shared constant
     * everywhere.
     */
    @ColorRes
    public int color;

    @DrawableRes
    public int badge;

    @DrawableRes
    public int scoring;

    RatingUserColor(@ColorRes int color, @DrawableRes int badge, @DrawableRes int scoring) {
        this.color = color;
        this.badge = badge;
        this.scoring = scoring;
    }

    /**
     * Only positions 0 to 3 are covered; any other position, such as 4 or -1, leaves color null,
     * and null is returned as is.
     */
    public static RatingUserColor from(int position) {

        RatingUserColor color = null;

        switch (position) {
            case 0:
                color = PURPLE;
                break;
            case 1:
                color = GREEN;
                break;
            case 2:
                color = BLUE;
                break;
            case 3:
                color = RED;
                break;
        }

        return color;
    }
}
