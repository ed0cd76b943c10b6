/*
 * Connects a TripActivity to its layout. The constructor looks up the toolbar, content, map,
 * description, legend, tips and smoke views in the source view and stores them in the activity's
 * fields, then wires the resize button to clickResize. unbind clears those fields and the
 * listener, and it may run only once for each binding.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.here.android.mpa.mapping.MapView;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.rootscreens.trip.views.DescriptionView;
import com.pelnorix.cardif.ui.rootscreens.trip.views.LegendView;
import com.pelnorix.cardif.ui.rootscreens.trip.views.TipsView;

/**
 * ButterKnife binding for TripActivity. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class TripActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null afterwards marks the binding as cleared.
   */
  private TripActivity target;

  /**
   * The resize button, kept so unbind can remove its click listener.
   */
  private View view2131165443;

  @UiThread
  public TripActivity_ViewBinding(final TripActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.trip_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.trip_view_content, "field 'content'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.trip_view_map, "field 'mapView'", MapView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.trip_view_description, "field 'description'", DescriptionView.class);
    target.legend = Utils.findRequiredViewAsType(source, R.id.trip_view_legend, "field 'legend'", LegendView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.trip_view_tips, "field 'tips'", TipsView.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    view = Utils.findRequiredView(source, R.id.trip_view_resize, "method 'clickResize'");
    view2131165443 = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops repeated clicks that come
    // too close together, so a fast double tap calls clickResize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripActivity target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
    target.mapView = null;
    target.description = null;
    target.legend = null;
    target.tips = null;
    target.smoke = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131165443.setOnClickListener(null);
    view2131165443 = null;
  }
}
