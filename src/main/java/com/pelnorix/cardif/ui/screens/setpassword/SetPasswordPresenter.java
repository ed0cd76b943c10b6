/*
 * Runs the set-new-password flow. forgot checks the text, shows progress, and sends the token and
 * password through DataService. It then reports success, or the error message, to the view state.
 * The dialog callbacks come back through onErrorCancel and openLoginScreen.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

@InjectViewState
public class SetPasswordPresenter extends BasePresenter<SetPasswordView> {
    @Inject
    Router router;

    @Inject
    DataService dataService;

    public SetPasswordPresenter() {
        // The app component fills the injected fields during construction, so router and
        // dataService are set before any method runs.
        App.component().inject(this);
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openPasswordSet();
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.FORGOT;
    }

    void forgot(String token, String password) {
        // Clears any earlier field error first, so a valid retry does not leave an old error
        // showing.
        getViewState().hideFormError();
        // Null and empty strings both stop here: no request is made and the overlay is not shown.
        if (TextUtils.isEmpty(password)) {
            getViewState().showFormError(R.string.login_error_empty_field);
            return;
        }

        getViewState().startPasswordSet();

        // Both callbacks hide the overlay before showing a dialog, so the overlay does not stay up
        // once a reply or an error arrives.
        unsubscribeOnDestroy(dataService.setNewPassword(token, password)
                .compose(Utils.applySchedulers())
                .subscribe(
                        response -> {
                            getViewState().finishSetPassword();
                            getViewState().successfulSet();
                        },
                        error -> {
                            getViewState().finishSetPassword();
                            getViewState().failedPasswordSet(error.getMessage());
                        }));
    }

    void onErrorCancel() {
        getViewState().hideError();
    }

    void openLoginScreen() {
        // Navigates using the string key the router is set up with.
        router.navigateTo("LOGIN_FRAGMENT");
    }
}
