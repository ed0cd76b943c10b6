/*
 * Wires RegistrationFragment's view fields and listeners: seven fields, one editor-action listener
 * on the password box and five click listeners. The six views that carry listeners are stored so
 * unbind can detach them. Clicks go through ButterKnife's DebouncingOnClickListener, which drops
 * further clicks until it is re-enabled on the next main-thread pass, so a double tap does not
 * register twice.
 */
package com.pelnorix.cardif.ui.screens.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class RegistrationFragment_ViewBinding<T extends RegistrationFragment> implements Unbinder {

    protected T target;

    private View passwordView;

    private View buttonView;
    private View vkView;
    private View facebookView;
    private View loginView;
    private View demoView;

    @UiThread
    public RegistrationFragment_ViewBinding(T t, View view) {
        target = t;

        t.name = Utils.findRequiredViewAsType(view, R.id.registration_name, "field 'name'", AppCompatEditText.class);
        t.email = Utils.findRequiredViewAsType(view, R.id.registration_email, "field 'email'", AppCompatEditText.class);
        // The password box is both a field and the source of onClickSend, so it is found once,
        // then cast and stored.
        View passwordView = Utils.findRequiredView(view, R.id.registration_password, "field 'password' and method 'onClickSend'");
        t.password = Utils.castView(passwordView, R.id.registration_password, "field 'password'", AppCompatEditText.class);
            this.passwordView = passwordView;
            ((TextView)passwordView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                    // The boolean from onClickSend tells the TextView whether the action was
                    // consumed.
                    return t.onClickSend(p1);
                }
            });
        t.smoke = Utils.findRequiredView(view, R.id.smoke_view, "field 'smoke'");
        t.nameTill = Utils.findRequiredViewAsType(view, R.id.registration_name_till, "field 'nameTill'", TextInputLayout.class);
        t.emailTill = Utils.findRequiredViewAsType(view, R.id.registration_email_till, "field 'emailTill'", TextInputLayout.class);
        t.passwordTill = Utils.findRequiredViewAsType(view, R.id.registration_password_till, "field 'passwordTill'", TextInputLayout.class);

        // The buttons have no fields on the fragment, only listeners, so their references live in
        // this binding for unbind.
        View registrationButton = Utils.findRequiredView(view, R.id.registration_button, "method 'onClickRegistration'");
        this.buttonView = registrationButton;
        registrationButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickRegistration();
            }
        });

        // Debounced in the same way, this ends in presenter.clickVk.
        View registrationVk = Utils.findRequiredView(view, R.id.registration_vk, "method 'onClickVk'");
        this.vkView = registrationVk;
        registrationVk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickVk();
            }
        });

        View registrationFacebook = Utils.findRequiredView(view, R.id.registration_facebook, "method 'onClickFacebook'");
        this.facebookView = registrationFacebook;
        registrationFacebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickFacebook();
            }
        });

        View registrationLogin = Utils.findRequiredView(view, R.id.registration_login, "method 'onClickLogin'");
        this.loginView = registrationLogin;
        registrationLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickLogin();
            }
        });

        // Mapped to clickDemo, which is not a RegistrationView override like the other handlers.
        View registrationDemo = Utils.findRequiredView(view, R.id.registration_demo, "method 'clickDemo'");
        this.demoView = registrationDemo;
        registrationDemo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.clickDemo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = target;
        // unbind clears target at its end, so a second call throws here.
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared first; then each stored view has its listener removed before its
        // reference is dropped, so no listener keeps the fragment reachable.
        t.name = null;
        t.email = null;
        t.password = null;
        t.smoke = null;
        t.nameTill = null;
        t.emailTill = null;
        t.passwordTill = null;
        ((TextView)passwordView).setOnEditorActionListener(null);
        passwordView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        vkView.setOnClickListener(null);
        vkView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        demoView.setOnClickListener(null);
        demoView = null;
        // Cleared last, which marks this binding as used up.
        target = null;
    }
}
