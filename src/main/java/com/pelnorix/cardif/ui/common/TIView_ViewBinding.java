/*
 * Wires and clears TIView's three view fields for ButterKnife. The constructor looks up each child
 * by id in source, and unbind sets all three back to null. A binding can be cleared only once; a
 * second unbind throws.
 */
package com.pelnorix.cardif.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class TIView_ViewBinding<T extends TIView> implements Unbinder {
  protected T target;

  @UiThread
  public TIView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, and its message
    // names the field.
    target.text = Utils.findRequiredViewAsType(source, R.id.ti_text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.ti_sub_text, "field 'subText'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.ti_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
    public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.subText = null;
    target.arrow = null;

    // Clearing target marks the binding as spent, which the null check at the top of unbind relies
    // on.
    this.target = null;
  }
}
