/*
 * Declares the commands the registration presenter sends. Form and error commands are replayed on
 * reattach, and each replaces its own earlier call.
 */
package com.pelnorix.cardif.ui.screens.registration;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Registration with e-mail, or sign-in with Facebook, VK or the demo account. The sign-in starts
 * and the success are one-off commands that a re-created view does not receive again.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface RegistrationView extends MvpView {
    void onClickRegistration();

    void onClickVk();

    void onClickLogin();

    void startRegistration();

    void finishRegistration();

    void failedRegistration(String message);

    void hideFormError();

    /**
     * Each argument is a string resource id or null, and null means that field has no error.
     */
    void showFormError(Integer nameError, Integer emailError, Integer passwordError);

    void hideError();

    void showError(Integer errorStringResource);

    /**
     * Overrides the interface-wide strategy for this method only.
     */
    @StateStrategyType(SkipStrategy.class)
    void startFacebookAuth();

    @StateStrategyType(SkipStrategy.class)
    void startVkAuth();

    @StateStrategyType(SkipStrategy.class)
    void successfulRegistration();
}
