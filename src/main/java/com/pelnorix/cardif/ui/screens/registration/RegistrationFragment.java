/*
 * The registration screen: a name, email and password form, VK and Facebook sign-in, a login link
 * and a demo entry. Every user action goes to RegistrationPresenter, which drives the screen back
 * through RegistrationView methods: the smoke overlay, form errors, an error dialog and the social
 * sign-in launchers. Social results arrive in onActivityResult and are handed to VKSdk and the
 * Facebook CallbackManager, whose callbacks pass tokens back to the presenter. callbackManager is
 * created only in onViewCreated, so onActivityResult must not run before it.
 */
package com.pelnorix.cardif.ui.screens.registration;

import android.content.Intent;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.EditTextUtils;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.Collections;

public class RegistrationFragment extends BaseFragment implements RegistrationView {
    /**
     * Filled by RegistrationFragment$$PresentersBinder; presenter() exposes it to BaseFragment.
     */
    @InjectPresenter RegistrationPresenter presenter;

    public static RegistrationFragment instance() {
        return new RegistrationFragment();
    }

    @BindView(R.id.registration_name) AppCompatEditText name;
    @BindView(R.id.registration_email) AppCompatEditText email;
    @BindView(R.id.registration_password) AppCompatEditText password;
    @BindView(R.id.smoke_view) View smoke;

    @BindView(R.id.registration_name_till) TextInputLayout nameTill;
    @BindView(R.id.registration_email_till) TextInputLayout emailTill;
    @BindView(R.id.registration_password_till) TextInputLayout passwordTill;

    private AlertDialog errorDialog;
    private CallbackManager callbackManager;

    /**
     * Registered with LoginManager in onViewCreated; runs once Facebook's result has passed
     * through callbackManager.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // Only the access token string is passed on.
            presenter.facebookAuthSuccess(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            presenter.facebookAuthCancel();
        }

        @Override
        public void onError(FacebookException exception) {
            presenter.socialAuthException();
            exception.printStackTrace();
        }
    };

    private VKCallback<VKAccessToken> vkCallback = new VKCallback<VKAccessToken>() {
        @Override
        public void onResult(VKAccessToken res) {
            // Passes VK's token string and the email stored on the VK token object.
            presenter.vkAuthSuccess(res.accessToken, res.email);
        }

        @Override
        public void onError(VKError error) {
            presenter.socialAuthException();
        }
    };

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    public void startRegistration() {
        toggleSmokeVisibility(true);
    }

    @Override
    public void finishRegistration() {
        toggleSmokeVisibility(false);
    }

    /**
     * Covers the form while a registration runs, from startRegistration until finishRegistration.
     */
    private void toggleSmokeVisibility(boolean showSmoke) {
        smoke.setVisibility(showSmoke ? View.VISIBLE : View.GONE);
    }

    @Override
    public void failedRegistration(String message) {
        // Kept so hideError can cancel it. Cancelling by back press or by hideError calls
        // presenter.onErrorCancel.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setOnCancelListener(di -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideFormError() {
        nameTill.setError(null);
        emailTill.setError(null);
        passwordTill.setError(null);
    }

    @Override
    public void showFormError(Integer nameError, Integer emailError, Integer passwordError) {
        // Each field gets its own nullable string resource id; what a null id does is up to
        // EditTextUtils.showError.
        EditTextUtils.showError(nameTill, nameError, getContext());
        EditTextUtils.showError(emailTill, emailError, getContext());
        EditTextUtils.showError(passwordTill, passwordError, getContext());
    }

    @Override
    public void hideError() {
        // cancel() fires the cancel listener, so this also reaches presenter.onErrorCancel.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    @Override
    public void showError(Integer errorStringResource) {
        // Resource-based errors reuse the same dialog path as message-based failures.
        failedRegistration(getString(errorStringResource));
    }

    @Override
    public void startFacebookAuth() {
        // Requests only the email read permission; the answer returns through onActivityResult to
        // callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(RegistrationFragment.this, Collections.singletonList("email"));
    }

    @Override
    public void successfulRegistration() {
        presenter.openMainScreen();
    }

    @Override
    @OnClick(R.id.registration_button)
    public void onClickRegistration() {
        // Sends the current text of all three fields; validation is left to the presenter, which
        // reports back through showFormError.
        presenter.registration(name.getText().toString(), email.getText().toString(), password.getText().toString());
    }

    @Override
    @OnClick(R.id.registration_vk)
    public void onClickVk() {
        presenter.clickVk();
    }

    @OnClick(R.id.registration_facebook)
    public void onClickFacebook() {
        presenter.clickFacebook();
    }

    @Override
    @OnClick(R.id.registration_login)
    public void onClickLogin() {
        presenter.login();
    }

    @OnClick(R.id.registration_demo)
    public void clickDemo() {
        presenter.clickDemo();
    }

    @Override
    public void startVkAuth() {
        // Starts VK authorization through VKServiceActivity with the offline, photos and email
        // scopes. It uses the SDK's authorization request code so VKSdk.onActivityResult
        // recognises the result and calls vkCallback.
        Intent intent = new Intent(getActivity(), VKServiceActivity.class);
        intent.putExtra("arg1", "Authorization");
        ArrayList<String> arrayList = new ArrayList(3);
        arrayList.add("offline");
        arrayList.add("photos");
        arrayList.add("email");
        intent.putStringArrayListExtra("arg2", arrayList);
        intent.putExtra("arg4", VKSdk.isCustomInitialize());
        startActivityForResult(intent, VKServiceActivity.VKServiceType.Authorization.getOuterCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, keeping presenter, callbacks and
        // errorDialog, while views are inflated and bound again in onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // Binds the view fields and the click and editor-action listeners through
        // RegistrationFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnEditorAction(R.id.registration_password)
    boolean onClickSend(int actionId) {
        // Only the keyboard's send action submits; returning false for other actions leaves them
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickRegistration();
            return true;
        }
        return false;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setTitle();
        // A new CallbackManager is made for each created view and registered on the shared
        // LoginManager together with facebookCallback.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both handlers, and each reacts only to its own request code.
        VKSdk.onActivityResult(requestCode, resultCode, data, vkCallback);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
