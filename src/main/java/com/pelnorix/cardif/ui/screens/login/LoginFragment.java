/*
 * Hosts the login form and implements LoginView. Taps and the keyboard's send action pass the
 * typed e-mail and password to LoginPresenter, which answers through the view methods. A smoke
 * overlay covers the form while the request runs. Field errors go to the TextInputLayouts, and a
 * server failure opens a dialog whose cancel is routed back through the presenter.
 */
package com.pelnorix.cardif.ui.screens.login;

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

/**
 * Sign-in screen: e-mail and password, with a link to the forgotten-password screen.
 */
public class LoginFragment extends BaseFragment implements LoginView {
    public static LoginFragment instance() {
        return new LoginFragment();
    }

    @InjectPresenter LoginPresenter presenter;
    @BindView(R.id.login_email_till) TextInputLayout emailTill;
    @BindView(R.id.login_email) AppCompatEditText email;
    @BindView(R.id.login_password_till) TextInputLayout passwordTill;
    @BindView(R.id.login_password) AppCompatEditText password;
    @BindView(R.id.smoke_view) View smoke;
    private AlertDialog errorDialog;

    @OnClick(R.id.login_button) public void onClickLogin() {
        // Text is passed untrimmed, because the presenter only checks for empty strings.
        presenter.login(email.getText().toString(), password.getText().toString());
    }

    @OnClick(R.id.login_forgot) public void onClickForgot() {
        presenter.clickForgot();
    }

    @OnEditorAction(R.id.login_password) boolean onClickSend(int actionId) {
        // Only the send action is consumed; any other action returns false, so the keyboard's
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickLogin();
            return true;
        }
        return false;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so its fields, including
        // errorDialog, are kept while the view is inflated again.
        setRetainInstance(true);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override public void startLogin() {
        smoke.setVisibility(View.VISIBLE);
    }

    @Override public void finishLogin() {
        smoke.setVisibility(View.GONE);
    }

    @Override public void failedLogin(String message) {
        // Each failure builds a new dialog and replaces the reference, so hideError only acts on
        // the latest one. Cancelling the dialog is reported to the presenter.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(dialog -> presenter.onErrorCancel())
                .show();
    }

    @Override public void hideFormError() {
        emailTill.setError(null);
        passwordTill.setError(null);
    }

    @Override public void showFormError(Integer emailError, Integer passwordError) {
        // Either id is null when that field passed the presenter's check.
        EditTextUtils.showError(emailTill, emailError, getContext());
        EditTextUtils.showError(passwordTill, passwordError, getContext());
    }

    @Override public void hideError() {
        // The null and isShowing checks let this run with no open dialog, for example when it is
        // replayed or called after the dialog has closed.
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.cancel();
    }

    @Override public void successfulLogin() {
        // The fragment asks the presenter to navigate, so navigation happens only in a view that
        // actually receives successfulLogin.
        presenter.openMainScreen();
    }
}
