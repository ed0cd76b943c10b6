/*
 * Decides where the entrance flow starts, based on the stored token preference and an optional
 * reset token, and sends the result to the inherited router. The token field is filled in the
 * constructor, so it is ready before openFirstScreen can run.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.ui.Screens;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Opens the first screen of the entrance flow: the main screen for a signed-in user (who lacks
 * only the VIN), otherwise registration, with set-password on top when a reset token came in.
 */
@InjectViewState
public class EntrancePresenter extends BasePresenter<EntranceView> {

    /**
     * Only whether this preference is set is checked, never its value.
     */
    @Inject @TokenQualifier StringPreference token;

    public EntrancePresenter() {
        App.component().inject(this);
    }

    void openFirstScreen(String passwordResetToken) {
        if (token.isSet()) {
            // The return keeps the registration screen from being placed under the main screen.
            router.replaceScreen(Screens.MAIN_ACTIVITY_SCREEN);
            return;
        }
        // Example: no stored token and the reset token "abc" give registration as the current
        // screen, then set-password with "abc" pushed on top; a null or empty token gives
        // registration alone.
        router.replaceScreen(Screens.REGISTRATION_FRAGMENT);
        if (!TextUtils.isEmpty(passwordResetToken)) {
            router.navigateTo(Screens.PASSWORD_SET_FRAGMENT, passwordResetToken);
        }
    }
}
