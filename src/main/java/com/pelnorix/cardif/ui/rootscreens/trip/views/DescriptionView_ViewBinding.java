/*
 * Connects a DescriptionView to its layout. The constructor looks up each required child by id in
 * source, writes it into the matching field of target, and wires the no-driver view's click to
 * target.clickNoDriver. unbind reverses this by clearing every field it set, removing that click
 * listener and dropping target, so a binding can be released only once.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

/**
 * Generic in T so the same code serves DescriptionView and its subclasses, writing the
 * package-private fields directly.
 */
public class DescriptionView_ViewBinding<T extends DescriptionView> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.noDriver so that unbind can still remove the listener after that field
   * has been nulled.
   */
  private View noDriverListenerView;

  @UiThread
  public DescriptionView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description when the id is missing from source or
    // the view has another type, so the layout must contain every id used here.
    target.distance = Utils.findRequiredViewAsType(source, R.id.description_view_distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.description_view_time, "field 'duration'", TextView.class);
    target.fuelBurned = Utils.findRequiredViewAsType(source, R.id.description_view_fuel_burned, "field 'fuelBurned'", TextView.class);
    target.fuelConsumption = Utils.findRequiredViewAsType(source, R.id.description_view_fuel_consumption, "field 'fuelConsumption'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.description_view_rating, "field 'ratingBar'", RatingBar.class);
    target.cityStart = Utils.findRequiredViewAsType(source, R.id.description_view_city_start, "field 'cityStart'", TextView.class);
    target.streetStart = Utils.findRequiredViewAsType(source, R.id.description_view_steet_start, "field 'streetStart'", TextView.class);
    target.timeStart = Utils.findRequiredViewAsType(source, R.id.description_view_time_start, "field 'timeStart'", TextView.class);
    target.acceleration = Utils.findRequiredViewAsType(source, R.id.description_view_acceleration, "field 'acceleration'", TextView.class);
    target.deceleration = Utils.findRequiredViewAsType(source, R.id.description_view_deceleration, "field 'deceleration'", TextView.class);
    // This view is looked up without a type check because the field is a plain View; the same
    // object becomes the field, the listener holder and the click source.
    view = Utils.findRequiredView(source, R.id.description_view_no_driver, "field 'noDriver' and method 'clickNoDriver'");
    target.noDriver = view;
    noDriverListenerView = view;
    // The debouncing listener drops repeat taps that arrive before the previous one is handled;
    // each accepted tap calls target.clickNoDriver, which forwards to the callback set by bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoDriver();
      }
    });
    target.separator = Utils.findRequiredView(source, R.id.description_view_separator, "field 'separator'");
    target.manuevers = Utils.findRequiredViewAsType(source, R.id.description_view_manuevers, "field 'manuevers'", TextView.class);
    target.manueversLabel = Utils.findRequiredViewAsType(source, R.id.description_view_manuevers_label, "field 'manueversLabel'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.description_view_speed, "field 'speed'", TextView.class);
    target.cityEnd = Utils.findRequiredViewAsType(source, R.id.description_view_city_end, "field 'cityEnd'", TextView.class);
    target.streetEnd = Utils.findRequiredViewAsType(source, R.id.description_view_street_end, "field 'streetEnd'", TextView.class);
    target.timeEnd = Utils.findRequiredViewAsType(source, R.id.description_view_time_end, "field 'timeEnd'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.description_view_content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.distance = null;
    target.duration = null;
    target.fuelBurned = null;
    target.fuelConsumption = null;
    target.ratingBar = null;
    target.cityStart = null;
    target.streetStart = null;
    target.timeStart = null;
    target.acceleration = null;
    target.deceleration = null;
    target.noDriver = null;
    target.separator = null;
    target.manuevers = null;
    target.manueversLabel = null;
    target.speed = null;
    target.cityEnd = null;
    target.streetEnd = null;
    target.timeEnd = null;
    target.content = null;

    // Detaching the listener also drops the reference to target that the anonymous listener holds.
    noDriverListenerView.setOnClickListener(null);
    noDriverListenerView = null;

    this.target = null;
  }
}
