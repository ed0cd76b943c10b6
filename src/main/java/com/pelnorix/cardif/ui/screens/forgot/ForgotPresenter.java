/*
 * Presenter for the reset screen. forgot checks the email, shows progress, calls
 * dataService.resetPassword and reports the outcome to the view state. Cancelling the error dialog
 * and leaving after success come back through onErrorCancel and openLoginScreen.
 */
package com.pelnorix.cardif.ui.screens.forgot;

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
public class ForgotPresenter extends BasePresenter<ForgotView> {

  @Inject Router router;
  @Inject DataService dataService;

  public ForgotPresenter(){
    // Dependencies are injected here because Moxy creates this presenter with new.
    App.component().inject(this);
  }

  @Override protected ToolbarState toolbarState() {
    return ToolbarState.FORGOT;
  }

  @Override protected void sendAnalyticsOpenScreen() {
    analytics.openPasswordRecovery();
  }

  void forgot(String email){
    getViewState().hideFormError();
    // Null and "" count as empty; a blank " " still goes to the request.
    if(TextUtils.isEmpty(email)){
      getViewState().showFormError(R.string.login_error_empty_field);
      return;
    }

    getViewState().startForgot();
    // The subscription is handed to unsubscribeOnDestroy, and its threading is set by
    // Utils.applySchedulers.
    unsubscribeOnDestroy(dataService.resetPassword(email)
        .compose(Utils.applySchedulers())
        .subscribe(result -> {
          // The overlay is hidden before either dialog is shown.
          getViewState().finishForgot();
          getViewState().successfulForgot();
        }, error -> {
          getViewState().finishForgot();
          getViewState().failedForgot(error.getMessage());
        })
    );
  }

  void onErrorCancel(){
    getViewState().hideError();
  }

  void openLoginScreen(){router.backTo("LOGIN_FRAGMENT");}
}
