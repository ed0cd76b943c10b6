/*
 * Assigns EventDetailsView's message text and icon fields by id and clears both again on unbind.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for EventDetailsView. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class EventDetailsView_ViewBinding implements Unbinder {
  private EventDetailsView target;

  @UiThread
  public EventDetailsView_ViewBinding(final EventDetailsView target, View source) {
    this.target = target;

    // The lookup checks the class and names the field in its failure message.
    target.msg = Utils.findRequiredViewAsType(source, R.id.event_details_view_msg, "field 'msg'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.event_details_view_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailsView target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
    target.icon = null;
  }
}
