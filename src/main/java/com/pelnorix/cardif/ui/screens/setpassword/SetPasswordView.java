/*
 * Contract the presenter uses to drive the set-password screen. It covers starting and finishing
 * the overlay, the failure and success dialogs, showing and hiding the inline field error, hiding
 * the failure dialog, and the apply action. Each method uses AddToEndSingleStrategy, so the view
 * state keeps only the latest call per method and replays it to a view that reattaches.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface SetPasswordView extends MvpView  {

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void startPasswordSet();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void finishSetPassword();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void failedPasswordSet(String message);

    /**
     * Takes a string resource id, not text.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showFormError(Integer errorResId);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void hideFormError();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void hideError();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void successfulSet();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onClickApply();
}
