/*
 * Checks the registration form, then turns each sign-in route into one request, and every request
 * shares the signIn flow that drives the view. Facebook and VK first ask the view to run that
 * provider's login, which reports back with a token. Navigation goes through the inherited router.
 */
package com.pelnorix.cardif.ui.screens.registration;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.analytics.GoogleAnalytics;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.Screens;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

import rx.Observable;

/**
 * Registers with VIN, e-mail and password, or signs in with Facebook, VK or the demo account;
 * DataService stores the session of each, then the main screen opens.
 */
@InjectViewState
public class RegistrationPresenter extends BasePresenter<RegistrationView> {

    @Inject DataService dataService;
    @Inject GoogleAnalytics googleAnalytics;

    public RegistrationPresenter() {
        // Dependencies are injected at construction, so dataService and googleAnalytics are set
        // before any other method runs.
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.REGISTER;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openRegistration();
    }

    void registration(String vin, String email, String password) {
        // Clears errors left from an earlier attempt before checking again.
        getViewState().hideFormError();
        Integer vinError = TextUtils.isEmpty(vin) ? R.string.login_error_empty_field : null;
        Integer emailError = TextUtils.isEmpty(email) ? R.string.reg_error_email_empty : null;
        Integer passwordError = TextUtils.isEmpty(password) ? R.string.login_error_empty_field : null;
        if (vinError != null || emailError != null || passwordError != null) {
            getViewState().showFormError(vinError, emailError, passwordError);
            return;
        }
        // Reached only when all three fields are non-empty.
        signIn(dataService.registration(vin, email, password));
    }

    void clickDemo() {
        // doOnNext tags the analytics account as demo for each emitted result, before signIn's
        // subscriber sees it; a failed demo request does not tag it.
        signIn(dataService.demo().doOnNext(result -> googleAnalytics.setDemoAccount()));
    }

    void clickFacebook() {
        getViewState().startFacebookAuth();
    }

    void clickVk() {
        getViewState().startVkAuth();
    }

    void facebookAuthSuccess(String token) {
        signIn(dataService.loginFacebook(token));
    }

    void facebookAuthCancel() {
        // Cancelling the provider login only ends the registration state in the view; no request
        // is made.
        getViewState().finishRegistration();
    }

    void vkAuthSuccess(String token, String email) {
        signIn(dataService.loginVk(token, email));
    }

    void socialAuthException() {
        getViewState().finishRegistration();
        getViewState().showError(R.string.error_api);
    }

    /**
     * All routes end here. The view enters the registration state, and both outcomes end that
     * state before they report success or the error message. The Boolean is never read, so each
     * emission counts as success.
     */
    private void signIn(Observable<Boolean> request) {
        getViewState().startRegistration();
        // The subscription is handed to unsubscribeOnDestroy from BasePresenter.
        unsubscribeOnDestroy(request
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                    getViewState().finishRegistration();
                    getViewState().successfulRegistration();
                }, error -> {
                    getViewState().finishRegistration();
                    getViewState().failedRegistration(error.getMessage());
                }));
    }

    void login() {
        router.navigateTo(Screens.LOGIN_FRAGMENT);
    }

    void openMainScreen() {
        // replaceScreen swaps out the current screen, while navigateTo in login stacks the next
        // screen on top.
        router.replaceScreen(Screens.MAIN_ACTIVITY_SCREEN);
    }

    void onErrorCancel() {
        getViewState().hideError();
    }
}
