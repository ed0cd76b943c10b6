/*
 * Hosts the entrance screens in one fragment container and turns router commands into fragment
 * changes or an activity switch. onExtractParams stores the reset token from the intent. onCreate
 * wires the toolbar back arrow to the toolbar presenter and, on a fresh start only, asks
 * EntrancePresenter to open the first screen. The anonymous navigator maps screen keys to
 * fragments and turns a Replace to the main screen into a task-clearing start of MainActivity.
 * onCreateComponent supplies the navigator holder from AppComponent, and the three toolbar view
 * methods set the title.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarView;
import com.pelnorix.cardif.ui.rootscreens.main.MainActivity;
import com.pelnorix.cardif.ui.screens.forgot.ForgotFragment;
import com.pelnorix.cardif.ui.screens.login.LoginFragment;
import com.pelnorix.cardif.ui.screens.registration.RegistrationFragment;
import com.pelnorix.cardif.ui.screens.setpassword.SetPasswordFragment;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

/**
 * Host of the entrance flow: registration, login, forgotten password and set-password, with its
 * own toolbar. Signing in leaves it for MainActivity.
 */
public class EntranceActivity extends BaseActivity implements EntranceView, EntranceToolbarView {
    /**
     * Extra with the token of a password-reset link, put by SplashActivity.
     */
    public static final String PASSWORD_RESET_TOKEN = "password_reset_token";

    /**
     * Filled by the generated PresentersBinder, not by Dagger, so it has package visibility rather
     * than private.
     */
    @InjectPresenter
    EntrancePresenter presenter;

    @InjectPresenter
    EntranceToolbarPresenter toolbarPresenter;

    /**
     * Set by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.entrance_toolbar)
    Toolbar toolbar;

    /**
     * Null when the intent carries no such extra; onCreate passes it on as it is.
     */
    private String passwordResetToken;

    /**
     * Starts the entrance flow as a new task, so Back does not return to the signed-out screens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EntranceActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, and the pair removes every activity
        // already in the task before this one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        // Must come after setContentView, because the binding looks the toolbar up in the inflated
        // layout and throws if it is missing.
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        // The click goes to the toolbar presenter, whose clickBack calls router.exit; the activity
        // does not finish itself here.
        toolbar.setNavigationOnClickListener(v -> toolbarPresenter.clickBack());

        // Runs only on a fresh start; after recreation the fragment manager restores the shown
        // fragments, and calling again would replace them with a new first screen.
        if (savedInstanceState == null) {
            presenter.openFirstScreen(passwordResetToken);
        }
    }

    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        // getString gives null when the key is absent, which openFirstScreen treats the same as an
        // empty token.
        passwordResetToken = params.getString(PASSWORD_RESET_TOKEN);
    }

    @Override
    protected void onCreateComponent(AppComponent component) {
        // Only the navigator holder is taken from the app component; both presenters inject
        // themselves through App.component().
        navigatorHolder = component.navigatorHolder();
    }

    @Override
    protected Navigator navigator() {
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    /**
     * Places each entrance fragment in the view with id entrance_content.
     */
    private Navigator navigator = new SupportFragmentNavigator(getSupportFragmentManager(), R.id.entrance_content) {
        @Override
        protected Fragment createFragment(String screenKey, Object data) {
            // Example: key "SET_PASSWORD" with the data "abc" builds SetPasswordFragment with
            // "abc"; for that key, data that is not a String fails the cast.
            switch (screenKey) {
                case "REGISTRATION_FRAGMENT":
                    return RegistrationFragment.instance();
                case "LOGIN_FRAGMENT":
                    return LoginFragment.instance();
                case "FORGOT_FRAGMENT":
                    return ForgotFragment.instance();
                case "SET_PASSWORD":
                    return SetPasswordFragment.instance((String) data);
            }
            // Any key not listed, including one meant for another activity, ends in this
            // exception.
            throw new RuntimeException("Unknown screen!");
        }

        @Override
        public void applyCommand(Command command) {
            // Checked before super.applyCommand, because createFragment has no case for
            // "MAIN_ACTIVITY_SCREEN" and would throw on it.
            if (command instanceof Replace
                    && "MAIN_ACTIVITY_SCREEN".equals(((Replace) command).getScreenKey())) {
                Intent intent = new Intent(EntranceActivity.this, MainActivity.class);
                // The cleared task means Back from MainActivity does not come back to the entrance
                // flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            }
            super.applyCommand(command);
        }

        @Override
        protected void showSystemMessage(String message) {
        }

        @Override
        protected void exit() {
            // Finishing the activity closes the whole entrance flow.
            finish();
        }
    };

    /*-----------EntranceToolbarView ------*/

    @Override
    public void showStateRegistration() {
        // Only the title changes; the navigation icon set in onCreate stays as it is.
        toolbar.setTitle(R.string.registration_title);
    }

    @Override
    public void showStateLogin() {
        toolbar.setTitle(R.string.login_title);
    }

    @Override
    public void showStateForgot() {
        toolbar.setTitle(R.string.forgot_title);
    }
}
