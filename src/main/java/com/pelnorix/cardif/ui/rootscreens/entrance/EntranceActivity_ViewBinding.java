/*
 * Finds the toolbar in the inflated view and stores it in the activity's package-private field.
 * unbind clears that field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

/**
 * ButterKnife binding of the entrance toolbar.
 */
public class EntranceActivity_ViewBinding<T extends EntranceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no entrance_toolbar or it is not a Toolbar; the quoted field name
    // appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.entrance_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
