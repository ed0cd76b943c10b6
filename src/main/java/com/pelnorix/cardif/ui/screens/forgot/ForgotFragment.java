/*
 * Screen for requesting a password reset by email. The send button or the keyboard's send action
 * hands the typed text to the presenter, which drives the screen back through ForgotView. The
 * smoke overlay is shown while a request runs, the email field shows form errors, and failure or
 * success appears as a dialog. Cancelling the failure dialog reports back to the presenter, and
 * cancelling the success dialog asks it to return to the login screen.
 */
package com.pelnorix.cardif.ui.screens.forgot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.EditTextUtils;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

public class ForgotFragment extends BaseFragment implements ForgotView {
  public static ForgotFragment instance(){
    return new ForgotFragment();
  }

  @InjectPresenter ForgotPresenter presenter;
  @BindView(R.id.forgot_email_till) TextInputLayout emailTill;
  @BindView(R.id.forgot_email) AppCompatEditText email;
  @BindView(R.id.smoke_view) View smoke;
  AlertDialog errorDialog;

  @OnClick(R.id.forgot_send) public void onClickForgot(){
    presenter.forgot(email.getText().toString());
  }

  /**
   * Other editor actions return false so the text field's default handling still runs.
   */
  @OnEditorAction(R.id.forgot_email) boolean onClickSend(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      onClickForgot();
      // Return true because action has been finished
      return true;
    }
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment instance and its fields across configuration changes.
    setRetainInstance(true);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_forgot, container, false);
    // Fills emailTill, email and smoke and attaches the click and editor listeners for this
    // layout.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override protected BasePresenter<? extends MvpView> presenter() {
    return presenter;
  }

  @Override public void startForgot() {
    toggleSmokeVisibility(true);
  }

  @Override public void finishForgot() {
    toggleSmokeVisibility(false);
  }

  private void toggleSmokeVisibility(boolean smokeVisible)
  {
    // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
    smoke.setVisibility(smokeVisible ? View.VISIBLE : View.GONE);
  }

  @Override public void failedForgot(String message) {
    // Kept in errorDialog so hideError can cancel it later.
    errorDialog = new android.support.v7.app.AlertDialog.Builder(getContext())
        .setTitle(R.string.app_name)
        .setMessage(message)
        .setOnCancelListener(dialog -> presenter.onErrorCancel())
        .show();
  }

  @Override public void hideFormError() {
    emailTill.setError(null);
  }

  /**
   * errorEmail is a string resource id, such as R.string.login_error_empty_field from the
   * presenter.
   */
  @Override public void showFormError(Integer errorEmail) {
    EditTextUtils.showError(emailTill, errorEmail, getContext());
  }

  @Override public void hideError() {
    // The null check covers hideError arriving before any dialog was shown.
    if(errorDialog != null && errorDialog.isShowing()) errorDialog.cancel();
  }

  @Override public void successfulForgot() {
    // Stored in the same field as the failure dialog, so hideError also cancels this one.
    // Cancelling it sends the user back to the login screen.
    errorDialog = new android.support.v7.app.AlertDialog.Builder(getContext())
      .setTitle(R.string.app_name)
      .setMessage(R.string.forgot_successful)
      .setOnCancelListener(dialog -> presenter.openLoginScreen())
      .show();
  }
}
