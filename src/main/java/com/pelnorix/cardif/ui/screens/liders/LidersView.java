/*
 * Commands sent to the screen: show the pager or the common rating, and open or close an info
 * dialog from string resource ids.
 */
package com.pelnorix.cardif.ui.screens.liders;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;

public interface LidersView extends MvpView {

    void showPager();

    void showCommonRating();

    void showInfo(@StringRes int info,@StringRes int title);

    void hideInfo();
}
