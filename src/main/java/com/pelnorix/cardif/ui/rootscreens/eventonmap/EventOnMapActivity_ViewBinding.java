/*
 * The constructor looks up the toolbar and the map view by id in source and writes them into the
 * activity's fields. unbind drops the target and clears both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.here.android.mpa.mapping.MapView;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for EventOnMapActivity. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class EventOnMapActivity_ViewBinding implements Unbinder {
  private EventOnMapActivity target;

  @UiThread
  public EventOnMapActivity_ViewBinding(final EventOnMapActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.event_on_map_view_toolbar, "field 'toolbar'", Toolbar.class);
    // The found view must be a MapView, otherwise the lookup throws.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.event_on_map_view_map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventOnMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first; the local copy still lets both fields be cleared
    // below.
    this.target = null;

    target.toolbar = null;
    target.mapView = null;
  }
}
