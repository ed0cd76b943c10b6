/*
 * View contract for the manual screen. The latest showManual is kept and replayed to a recreated
 * view.
 */
package com.pelnorix.cardif.ui.screens.manual;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Shows the manual that fits the user's kind of telematics.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ManualView extends MvpView {
    /**
     * Takes a string resource id, not text.
     */
    void showManual(@StringRes int textResource);
}
