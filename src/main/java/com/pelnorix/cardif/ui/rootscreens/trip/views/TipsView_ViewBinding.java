/*
 * Binds a TipsView's list and icon by id in the constructor, failing with the quoted field name if
 * either is missing or of another type; unbind clears both fields and then the target.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class TipsView_ViewBinding<T extends TipsView> implements Unbinder {
  protected T target;

  @UiThread
  public TipsView_ViewBinding(T target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips_view_list, "field 'tips'", ListView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.tips_view_icon_ex, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tips = null;
    target.icon = null;

    this.target = null;
  }
}
