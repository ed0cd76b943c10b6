/*
 * Connects the fragment's views to its fields and callbacks. The constructor looks up each view by
 * id in the inflated layout and assigns the matching fields. It also attaches an editor-action
 * listener and a click listener that call back into the fragment. unbind reverses all of this,
 * clearing the fields and listeners, and works once per binding.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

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

public class SetPasswordFragment_ViewBinding<T extends SetPasswordFragment> implements Unbinder {
    protected T target;

    private View passwordView;
    private View applyView;

    @UiThread
    public SetPasswordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error message.
        View view = Utils.findRequiredView(source, R.id.new_password, "field 'password' and method 'onClickSend'");
        target.password = Utils.castView(view, R.id.new_password, "field 'password'", AppCompatEditText.class);
        passwordView = view;
        ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Passes back the fragment's result, so a handled send action consumes the event.
                return target.onClickSend(actionId);
            }
        });
        target.passwordTill = Utils.findRequiredViewAsType(source, R.id.new_password_till, "field 'passwordTill'", TextInputLayout.class);
        target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
        view = Utils.findRequiredView(source, R.id.new_password_apply, "method 'onClickApply'");
        applyView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate password
        // requests from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickApply();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.password = null;
        target.passwordTill = null;
        target.smoke = null;

        ((TextView)passwordView).setOnEditorActionListener(null);
        passwordView = null;

        applyView.setOnClickListener(null);
        applyView = null;

        this.target = null;
    }
}
