/*
 * Validates the login form, calls DataService.login and reports progress and the outcome to
 * LoginView. Navigation uses the router inherited from BasePresenter.
 */
package com.pelnorix.cardif.ui.screens.login;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.Screens;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Checks the form, signs in through DataService (which stores the session) and opens the main
 * screen; also leads to the forgotten-password screen.
 */
@InjectViewState
public class LoginPresenter extends BasePresenter<LoginView> {

    @Inject DataService dataService;

    public LoginPresenter() {
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.LOGIN;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openLogin();
    }

    void login(String email, String password) {
        // Earlier field errors are cleared first, so only the current check's errors are shown.
        getViewState().hideFormError();
        // Only null or empty fails, and "  " passes. For example, an empty e-mail with password
        // "x" gives showFormError(login_error_empty_field, null) and sends no request.
        Integer emailError = TextUtils.isEmpty(email) ? R.string.login_error_empty_field : null;
        Integer passwordError = TextUtils.isEmpty(password) ? R.string.login_error_empty_field : null;
        if (emailError != null || passwordError != null) {
            getViewState().showFormError(emailError, passwordError);
            return;
        }

        getViewState().startLogin();
        unsubscribeOnDestroy(dataService.login(email, password)
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                    // The overlay is hidden before either outcome is reported.
                    getViewState().finishLogin();
                    getViewState().successfulLogin();
                }, error -> {
                    getViewState().finishLogin();
                    // The dialog shows the throwable's own message text.
                    getViewState().failedLogin(error.getMessage());
                }));
    }

    void clickForgot() {
        router.navigateTo(Screens.FORGOT_FRAGMENT);
    }

    void openMainScreen() {
        // replaceScreen swaps the current screen instead of adding one, so back does not return to
        // the login screen.
        router.replaceScreen(Screens.MAIN_ACTIVITY_SCREEN);
    }

    void onErrorCancel() {
        // Routed through the view state, so the hide command is recorded after the failure and
        // replays after it.
        getViewState().hideError();
    }
}
