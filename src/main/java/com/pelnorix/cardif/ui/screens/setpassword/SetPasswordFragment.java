/*
 * Screen where the user enters a new password for a token passed in through the fragment
 * arguments. The apply button and the keyboard send action both call the presenter's forgot with
 * the stored token and the typed text. The presenter then drives the screen back through the view
 * methods: a smoke overlay while the request runs, an inline field error, and a dialog for failure
 * or success. Cancelling the failure dialog clears it through the presenter; cancelling the
 * success dialog asks the presenter to open the login screen.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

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

public class SetPasswordFragment extends BaseFragment implements SetPasswordView {

    private static final String ARG_TOKEN = "arg_token";

    @BindView(R.id.new_password)                 AppCompatEditText password;
    @BindView(R.id.new_password_till)            TextInputLayout passwordTill;
    @BindView(R.id.smoke_view)                   View smoke;

    @InjectPresenter
    SetPasswordPresenter presenter;

    AlertDialog errorDialog;

    private String token;

    /**
     * Stores the token in the argument bundle so onCreate can read it. Build the fragment through
     * this method: with the bare constructor, getArguments() is null and onCreate throws.
     */
    public static SetPasswordFragment instance(String token){
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so token is kept when the activity is rebuilt.
        setRetainInstance(true);
        token = getArguments().getString(ARG_TOKEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_set_new_password, container, false);
        // Binding must follow inflation. Until then password, passwordTill and smoke are null, and
        // the view callbacks that touch them would fail.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Dismisses whichever dialog was shown last, failure or success, so it does not outlive
        // the view. Nulling the field makes a later hideError skip it.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    public void startPasswordSet() {
        toggleSmokeVisibility(true);
    }

    @Override
    public void finishSetPassword() {
        toggleSmokeVisibility(false);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    private void toggleSmokeVisibility(boolean showSmoke) {
        smoke.setVisibility(showSmoke ? View.VISIBLE : View.GONE);
    }

    @Override
    public void failedPasswordSet(String message) {
        // Shares the errorDialog field with successfulSet, so onDestroyView and hideError act on
        // whichever of the two dialogs was shown last.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(di -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideFormError() {
        passwordTill.setError(null);
    }

    @Override
    public void showFormError(Integer errorResId) {
        EditTextUtils.showError(passwordTill, errorResId, getContext());
    }

    @Override
    public void hideError() {
        if (errorDialog != null && errorDialog.isShowing()) {
            // Uses cancel rather than dismiss, so the dialog's OnCancelListener runs.
            errorDialog.cancel();
        }
    }

    @Override
    public void successfulSet() {
        // Cancelling this dialog is the only path shown here that leads to the login screen,
        // through presenter.openLoginScreen.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.set_password_successful)
                .setOnCancelListener(di -> presenter.openLoginScreen())
                .show();
    }

    @OnClick(R.id.new_password_apply)
    public void onClickApply() {
        // Sends the token from the arguments together with the raw field text. The empty-text
        // check happens in the presenter, not here.
        presenter.forgot(token, password.getText().toString());
    }

    @OnEditorAction(R.id.new_password)
    boolean onClickSend(int actionId) {
        // Only the IME send action submits. Returning false for any other action leaves it to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickApply();
            return true;
        }
        return false;
    }
}
