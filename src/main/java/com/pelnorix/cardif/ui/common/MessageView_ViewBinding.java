/*
 * Wires a message view's text and refresh fields to child views found in a source view, routes
 * refresh clicks to clickRefresh(), and undoes all of it in unbind(), which may run only once.
 */
package com.pelnorix.cardif.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class MessageView_ViewBinding<T extends MessageView> implements Unbinder {
  protected T target;

  private View view2131296570;

  @UiThread
  public MessageView_ViewBinding(final T target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message_view_text, "field 'message'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.message_view_refresh, "field 'refresh' and method 'clickRefresh'");
    target.refresh = Utils.castView(view, R.id.message_view_refresh, "field 'refresh'", AppCompatButton.class);
    // The refresh view is kept here so that unbind() can detach its click listener after the
    // target's fields have been cleared.
    view2131296570 = view;
    // The debouncing listener filters out rapid repeated clicks before it calls clickRefresh().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.refresh = null;

    view2131296570.setOnClickListener(null);
    view2131296570 = null;

    this.target = null;
  }
}
