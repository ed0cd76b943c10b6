/*
 * Connects ServiceDescription's fields to their child views by id and can later clear them. The
 * constructor looks up each of the seven views in source and stores it on the target. unbind then
 * nulls the fields and the target reference, so the binding object works once, from construction
 * to unbind.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class ServiceDescription_ViewBinding<T extends ServiceDescription> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceDescription_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted field name is used in that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.service_description_view_name, "field 'name'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.service_description_view_label, "field 'label'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.service_description_view_phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.service_description_view_address, "field 'address'", TextView.class);
    target.schedule = Utils.findRequiredViewAsType(source, R.id.service_description_view_schedule, "field 'schedule'", TextView.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.service_description_view_call, "field 'call'", ImageButton.class);
    target.route = Utils.findRequiredViewAsType(source, R.id.service_description_view_route, "field 'route'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to its child views; after this, calling
    // ServiceDescription.bind would throw.
    target.name = null;
    target.label = null;
    target.phone = null;
    target.address = null;
    target.schedule = null;
    target.call = null;
    target.route = null;

    this.target = null;
  }
}
