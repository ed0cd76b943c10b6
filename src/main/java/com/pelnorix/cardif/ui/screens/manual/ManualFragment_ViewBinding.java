/*
 * Looks up the manual's text view in the inflated layout and assigns it to the fragment's field.
 * unbind clears the field again.
 */
package com.pelnorix.cardif.ui.screens.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

/**
 * ButterKnife binding of the manual text.
 */
public class ManualFragment_ViewBinding<T extends ManualFragment> implements Unbinder {
  protected T target;

  @UiThread public ManualFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no manual_view_text or that view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.manual_view_text, "field 'text'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;

    this.target = null;
  }
}
