/*
 * Points a BadgeView's five child fields at the views with matching ids inside a source view, and
 * clears them again in unbind. Each lookup throws an exception naming the field when the id is
 * missing or the view has another type.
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

public class BadgeView_ViewBinding<T extends BadgeView> implements Unbinder {
  protected T target;

  @UiThread
  public BadgeView_ViewBinding(T target, View source) {
    this.target = target;

    target.rating = Utils.findRequiredViewAsType(source, R.id.badge_rating, "field 'rating'", TextView.class);
    target.scoring = Utils.findRequiredViewAsType(source, R.id.badge_scoring, "field 'scoring'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.badge_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.badge_subtitle, "field 'subtitle'", TextView.class);
    target.regard = Utils.findRequiredViewAsType(source, R.id.regard_image, "field 'regard'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rating = null;
    target.scoring = null;
    target.title = null;
    target.subtitle = null;
    target.regard = null;

    this.target = null;
  }
}
