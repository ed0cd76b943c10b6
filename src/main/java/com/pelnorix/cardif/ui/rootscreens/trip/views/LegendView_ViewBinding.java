/*
 * Binds a LegendView's two entry layouts by id in the constructor, failing with the quoted field
 * name if either is absent or is not a LinearLayout; unbind clears both fields and then the
 * target.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class LegendView_ViewBinding<T extends LegendView> implements Unbinder {
  protected T target;

  @UiThread
  public LegendView_ViewBinding(T target, View source) {
    this.target = target;

    target.phoneUsage = Utils.findRequiredViewAsType(source, R.id.legend_view_phone_usage, "field 'phoneUsage'", LinearLayout.class);
    target.maneuvers = Utils.findRequiredViewAsType(source, R.id.legend_view_maneuvers, "field 'maneuvers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneUsage = null;
    target.maneuvers = null;

    this.target = null;
  }
}
