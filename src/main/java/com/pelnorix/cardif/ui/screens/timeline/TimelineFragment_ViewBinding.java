/*
 * Assigns TimelineFragment's view fields by id and attaches debounced click listeners that call
 * clickDate, clickNotification and clickEventDetails. The three clickable views are kept so unbind
 * can remove their listeners after clearing the fragment fields.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

/**
 * ButterKnife binding for TimelineFragment. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class TimelineFragment_ViewBinding implements Unbinder {
  private TimelineFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own field is nulled before that
   * point.
   */
  private View view2131165603;

  private View view2131165604;

  private View view2131165607;

  @UiThread
  public TimelineFragment_ViewBinding(final TimelineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, because those need both a field assignment and a listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.timeline_view_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.timeline_view_list, "field 'list'", RecyclerView.class);
    // The view is looked up once and then cast separately, so the same instance gets both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.timeline_view_date, "field 'date' and method 'clickDate'");
    target.date = Utils.castView(view, R.id.timeline_view_date, "field 'date'", TextView.class);
    view2131165603 = view;
    // ButterKnife's debouncing listener drops quick repeat taps, so one tap opens a single date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_view_notification, "field 'notification' and method 'clickNotification'");
    target.notification = Utils.castView(view, R.id.timeline_view_notification, "field 'notification'", TextView.class);
    view2131165604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_view_event_details, "field 'eventDetails' and method 'clickEventDetails'");
    target.eventDetails = Utils.castView(view, R.id.timeline_view_event_details, "field 'eventDetails'", EventDetailsView.class);
    view2131165607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventDetails();
      }
    });
    // smoke is a plain View, so it needs no class check.
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.list = null;
    target.date = null;
    target.notification = null;
    target.eventDetails = null;
    target.smoke = null;
    target.messageView = null;

    // The listeners hold the fragment, so they are removed for the views to stop referring to it.
    view2131165603.setOnClickListener(null);
    view2131165603 = null;

    view2131165604.setOnClickListener(null);
    view2131165604 = null;

    view2131165607.setOnClickListener(null);
    view2131165607 = null;
  }
}
