/*
 * Binds LoginFragment's fields to views in the inflated layout and attaches click and
 * editor-action listeners that forward to the fragment's handler methods. It keeps its own
 * references to the views it listens on, so unbind can detach those listeners after it nulls the
 * fragment's fields. unbind may run only once per binding.
 */
package com.pelnorix.cardif.ui.screens.login;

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

/**
 * Wires the fragment's fields and listeners to views in the inflated layout; unbind undoes all of
 * it.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;
  private View passwordView;
  private View loginView;
  private View forgotView;

  @UiThread public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type; the
    // description string names the field in that message.
    target.emailTill = Utils.findRequiredViewAsType(source, R.id.login_email_till, "field 'emailTill'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'email'", AppCompatEditText.class);
    target.passwordTill = Utils.findRequiredViewAsType(source, R.id.login_password_till, "field 'passwordTill'", TextInputLayout.class);
    // The password view is looked up once and used both as the field and for the editor listener,
    // which is why the description names both.
    view = Utils.findRequiredView(source, R.id.login_password, "field 'password' and method 'onClickSend'");
    target.password = Utils.castView(view, R.id.login_password, "field 'password'", AppCompatEditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded, and the returned boolean decides whether the action
        // counts as handled.
        return target.onClickSend(p1);
      }
    });
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onClickLogin'");
    loginView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a double tap
    // sends one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot, "method 'onClickForgot'");
    forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickForgot();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailTill = null;
    target.email = null;
    target.passwordTill = null;
    target.password = null;
    target.smoke = null;

    ((TextView) passwordView).setOnEditorActionListener(null);
    passwordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgotView.setOnClickListener(null);
    forgotView = null;

    // Cleared last; this is what makes a repeated unbind fail.
    this.target = null;
  }
}
