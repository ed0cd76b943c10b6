/*
 * Binds the TipsItemView's two line views and its text by id when constructed; unbind nulls those
 * three fields and the target, and throws if called again.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class TipsItemView_ViewBinding<T extends TipsItemView> implements Unbinder {
  protected T target;

  @UiThread
  public TipsItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The lines are looked up as plain Views with no type check, while the text must be a
    // TextView; a missing id fails with the quoted field name.
    target.topLine = Utils.findRequiredView(source, R.id.tips_item_view_top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.tips_item_view_bottom_line, "field 'bottomLine'");
    target.text = Utils.findRequiredViewAsType(source, R.id.tips_item_view_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLine = null;
    target.bottomLine = null;
    target.text = null;

    this.target = null;
  }
}
