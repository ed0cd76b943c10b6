/*
 * Connects an EventsAdapter.ViewHolderTrip to its row layout. Nine fields get views by id: header,
 * header text, start and end city, street and time, and distance. The timeline_trip view gets a
 * click listener that calls the holder's click. unbind nulls all of them, removes the listener and
 * throws if it is called a second time.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class EventsAdapter$ViewHolderTrip_ViewBinding<T extends EventsAdapter.ViewHolderTrip> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the listener from the same view it was set on.
   */
  private View tripView;

  @UiThread
  public EventsAdapter$ViewHolderTrip_ViewBinding(final T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.timeline_header, "field 'header'", FrameLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.timeline_header_text, "field 'headerText'", TextView.class);
    target.cityStart = Utils.findRequiredViewAsType(source, R.id.timeline_city_start, "field 'cityStart'", TextView.class);
    target.cityEnd = Utils.findRequiredViewAsType(source, R.id.timeline_city_end, "field 'cityEnd'", TextView.class);
    target.streetStart = Utils.findRequiredViewAsType(source, R.id.timeline_street_start, "field 'streetStart'", TextView.class);
    target.streetEnd = Utils.findRequiredViewAsType(source, R.id.timeline_street_end, "field 'streetEnd'", TextView.class);
    target.timeStart = Utils.findRequiredViewAsType(source, R.id.timeline_time_start, "field 'timeStart'", TextView.class);
    target.timeEnd = Utils.findRequiredViewAsType(source, R.id.timeline_time_end, "field 'timeEnd'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.timeline_distance, "field 'distance'", TextView.class);
    // findRequiredView checks only that the id exists, since the listener needs a plain View. A
    // missing id throws with "method 'click'" in the message.
    View view = Utils.findRequiredView(source, R.id.timeline_trip, "method 'click'");
    tripView = view;
    // Repeated taps that come before the listener re-enables itself are ignored, so click runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.headerText = null;
    target.cityStart = null;
    target.cityEnd = null;
    target.streetStart = null;
    target.streetEnd = null;
    target.timeStart = null;
    target.timeEnd = null;
    target.distance = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // target.
    tripView.setOnClickListener(null);
    tripView = null;

    this.target = null;
  }
}
