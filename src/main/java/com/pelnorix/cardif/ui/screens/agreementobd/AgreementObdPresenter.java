/*
 * Runs the OBD agreement request: clickAgreed sends the agreement, reloads the profile, and
 * reports progress and the outcome to the view state. The view calls createAgreedEvent back after
 * success, and calls onErrorCancel when the user cancels the error dialog.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

@InjectViewState
public class AgreementObdPresenter extends BasePresenter<AgreementObdView> {

    @Inject ProfileService profileService;
    @Inject DataService dataService;

    public AgreementObdPresenter() {
        // Fields are filled here through the app's Dagger component, so profileService and
        // dataService are set before any action runs.
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.DEVICE_ACTIVE;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openODBAgreement();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////////////////////////////////////
    void clickAgreed() {
        getViewState().startSetUserObdAgreement();

        unsubscribeOnDestroy(
                dataService.setUserObdAgreement(true)
                        .flatMap(response -> dataService.getProfile())
                        .compose(Utils.applySchedulers())
                        .subscribe(profile -> {
                            // On both paths finish comes before the outcome, so the overlay is
                            // hidden before the success event or the error dialog.
                            getViewState().finishSetUserObdAgreement();
                            getViewState().successfulSetUserObdAgreement();
                        }, error -> {
                            getViewState().finishSetUserObdAgreement();
                            getViewState().failedSetUserObdAgreement(error.getMessage());
                        })
        );
    }

    void createAgreedEvent(){
        bus.post(new AgreedEvent());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////////////////////////////////////
    void onErrorCancel() {
        getViewState().hideError();
    }
}
