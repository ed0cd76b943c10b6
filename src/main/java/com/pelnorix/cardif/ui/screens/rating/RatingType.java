/*
 * Lists the leaderboard pages with their tab titles. Declaration order is page order.
 */
package com.pelnorix.cardif.ui.screens.rating;

import android.support.annotation.StringRes;

import com.pelnorix.cardif.R;

/**
 * The leaderboard's pages, in pager order: the overall rating and the promotion ("stock") rating.
 */
public enum RatingType {
    COMMON(R.string.rating_type_common),
    STOCK(R.string.rating_type_stock);

    /**
     * String resource id of the page title.
     */
    @StringRes
    public final int title;

    RatingType(@StringRes int title) {
        this.title = title;
    }
}
