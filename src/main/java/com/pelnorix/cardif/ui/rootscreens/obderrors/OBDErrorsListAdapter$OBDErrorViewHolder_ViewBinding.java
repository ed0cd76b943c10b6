/*
 * Binds a list row's text and icon views into an OBDErrorViewHolder when constructed, and sets
 * them back to null on unbind.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class OBDErrorsListAdapter$OBDErrorViewHolder_ViewBinding<T extends OBDErrorsListAdapter.OBDErrorViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OBDErrorsListAdapter$OBDErrorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in the row with these types, or the constructor throws.
    target.errorText = Utils.findRequiredViewAsType(source, R.id.obd_error_item_text, "field 'errorText'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.obd_error_item_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding; after it target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.errorText = null;
    target.icon = null;

    this.target = null;
  }
}
