/*
 * Finds RatingFragment's four views in the inflated layout by id and stores them in the fragment's
 * fields. unbind nulls them again.
 */
package com.pelnorix.cardif.ui.screens.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.screens.rating.views.RatingHeaderView;

/**
 * ButterKnife binding for RatingFragment. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class RatingFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this; null means the binding is spent.
   */
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(final RatingFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.rating_view_header, "field 'header'", RatingHeaderView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.rating_view_list, "field 'list'", RecyclerView.class);
    // smoke is a plain View, so no type check is made for it.
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as spent even though the field writes still
    // follow.
    this.target = null;

    // Dropping these references stops the fragment from holding on to the old view tree.
    target.header = null;
    target.list = null;
    target.smoke = null;
    target.messageView = null;
  }
}
