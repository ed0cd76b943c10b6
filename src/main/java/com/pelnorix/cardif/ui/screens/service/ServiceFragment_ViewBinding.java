/*
 * Binds the service screen's views and button clicks onto a ServiceFragment. The constructor looks
 * up six views by id in the inflated layout, casts them to the field types and assigns them to the
 * fragment. It also attaches click listeners that call clickCall and clickRoute. unbind reverses
 * all of this, so it may run only once per binding.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.here.android.mpa.mapping.MapView;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.TIView;

public class ServiceFragment_ViewBinding<T extends ServiceFragment> implements Unbinder {
  protected T target;

  /**
   * The call and route buttons are kept only so unbind can detach their listeners.
   */
  private View callView;

  private View routeView;

  @UiThread
  public ServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // change shows up at bind time, not later as a null field.
    target.serviceDescription = Utils.findRequiredViewAsType(source, R.id.service_description_view, "field 'serviceDescription'", ServiceDescription.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.service_view_map, "field 'mapView'", MapView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.service_view_map_container, "field 'mapContainer'", ViewGroup.class);
    target.smokeView = Utils.findRequiredView(source, R.id.smoke_view, "field 'smokeView'");
    target.tiView = Utils.findRequiredViewAsType(source, R.id.schedule_mainteance, "field 'tiView'", TIView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.service_view, "field 'root'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.service_description_view_call, "method 'clickCall'");
    callView = view;
    // A debouncing listener ignores a repeated click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_description_view_route, "method 'clickRoute'");
    routeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRoute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceDescription = null;
    target.mapView = null;
    target.mapContainer = null;
    target.smokeView = null;
    target.tiView = null;
    target.root = null;

    // Clearing the listeners means the buttons no longer hold references to the fragment once it
    // is unbound.
    callView.setOnClickListener(null);
    callView = null;
    routeView.setOnClickListener(null);
    routeView = null;

    this.target = null;
  }
}
