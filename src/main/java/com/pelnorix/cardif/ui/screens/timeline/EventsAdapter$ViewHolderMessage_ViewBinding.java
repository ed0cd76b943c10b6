/*
 * Connects an EventsAdapter.ViewHolderMessage to its row layout. Six fields get their views by id,
 * and the timeline_message view gets a click listener that calls the holder's clickTrip. unbind
 * reverses both steps and can run only once.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class EventsAdapter$ViewHolderMessage_ViewBinding<T extends EventsAdapter.ViewHolderMessage> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it installed, because the holder itself has no
   * field for this view.
   */
  private View messageView;

  @UiThread
  public EventsAdapter$ViewHolderMessage_ViewBinding(final T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.timeline_header, "field 'header'", FrameLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.timeline_header_text, "field 'headerText'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.timeline_message_icon, "field 'icon'", ImageView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.timeline_message_text, "field 'msg'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timeline_message_time, "field 'time'", TextView.class);
    target.timeIcon = Utils.findRequiredViewAsType(source, R.id.timeline_message_time_icon, "field 'timeIcon'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.timeline_message, "method 'clickTrip'");
    messageView = view;
    // The debouncing listener drops extra clicks until it re-enables itself through a posted
    // message, so a fast double tap reaches clickTrip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTrip();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.headerText = null;
    target.icon = null;
    target.msg = null;
    target.time = null;
    target.timeIcon = null;

    // The listener is cleared before the field is nulled because it captures target and would
    // otherwise keep the holder reachable from the view.
    messageView.setOnClickListener(null);
    messageView = null;

    this.target = null;
  }
}
