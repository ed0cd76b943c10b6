/*
 * Butterknife binding for ForgotFragment. The constructor finds each required view in the inflated
 * layout and assigns the fragment's email, emailTill and smoke fields. It routes editor actions on
 * the email field to onClickSend and clicks on the send button to onClickForgot. unbind reverses
 * all of this and may run once per binding.
 */
package com.pelnorix.cardif.ui.screens.forgot;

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

public class ForgotFragment_ViewBinding<T extends ForgotFragment> implements Unbinder {
  private View emailView;
  protected T target;
  private View sendView;

  @UiThread public ForgotFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.forgot_email, "field 'email' and method 'onClickSend'");
    target.email = Utils.castView(view, R.id.forgot_email, "field 'email'", AppCompatEditText.class);
    emailView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean tells the text view whether the action was consumed.
        boolean clickResult = target.onClickSend(p1);
        return clickResult;
      }
    });
    target.emailTill = Utils.findRequiredViewAsType(source, R.id.forgot_email_till, "field 'emailTill'", TextInputLayout.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    view = Utils.findRequiredView(source, R.id.forgot_send, "method 'onClickForgot'");
    sendView = view;
    // Ignores repeat clicks in quick succession, so a double tap runs onClickForgot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickForgot();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.email = null;
    target.emailTill = null;
    target.smoke = null;

    ((TextView) emailView).setOnEditorActionListener(null);
    emailView = null;

    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
