/*
 * Declares the commands of the sign-in screen. Moxy keeps only the latest call of each command and
 * replays it to a recreated view. successfulLogin is the one exception.
 */
package com.pelnorix.cardif.ui.screens.login;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Sign-in with e-mail and password.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface LoginView extends MvpView {
    void startLogin();

    void finishLogin();

    void failedLogin(String message);

    void hideFormError();

    void showFormError(Integer emailError, Integer passwordError);

    void hideError();

    /**
     * Skipped commands reach only the views attached at that moment, and a view that attaches
     * later never gets them.
     */
    @StateStrategyType(SkipStrategy.class)
    void successfulLogin();
}
