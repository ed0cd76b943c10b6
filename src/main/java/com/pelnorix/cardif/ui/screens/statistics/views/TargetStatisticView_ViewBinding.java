/*
 * Assigns each TargetStatisticView field by looking up its id under source and checking the view's
 * class, and unbind reverses every assignment.
 */
package com.pelnorix.cardif.ui.screens.statistics.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for TargetStatisticView. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class TargetStatisticView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it is both the target of the clear-out and the guard against a second
   * unbind.
   */
  private TargetStatisticView target;

  @UiThread
  public TargetStatisticView_ViewBinding(final TargetStatisticView target, View source) {
    this.target = target;

    // Each lookup also checks the class, so an id bound to the wrong kind of view fails here and
    // names the field in the message.
    target.progress = Utils.findRequiredViewAsType(source, R.id.target_stat_view_progress, "field 'progress'", CircleProgressBar.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.target_stat_view_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.target_stat_view_title, "field 'title'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.target_stat_view_value, "field 'value'", TextView.class);
    target.units = Utils.findRequiredViewAsType(source, R.id.target_stat_view_units, "field 'units'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.target_stat_view_subtitle, "field 'subtitle'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.target_stat_view_count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetStatisticView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer reaches the view.
    this.target = null;

    // The fields are nulled so the TargetStatisticView no longer refers to its children.
    target.progress = null;
    target.icon = null;
    target.title = null;
    target.value = null;
    target.units = null;
    target.subtitle = null;
    target.count = null;
  }
}
