/*
 * Builds a RatingFragment for each RatingType, using the enum's declaration order as page order
 * and each constant's title for its tab.
 */
package com.pelnorix.cardif.ui.screens.rating;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One RatingFragment page per RatingType, titled for the tabs.
 */
public class RatingTypeAdapter extends FragmentPagerAdapter {
    private final Context context;

    public RatingTypeAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes values(), so it must be below getCount.
        return RatingFragment.instance(RatingType.values()[position]);
    }

    @Override
    public int getCount() {
        return RatingType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolved through the given context every time the title is requested.
        return context.getString(RatingType.values()[position].title);
    }
}
