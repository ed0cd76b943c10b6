/*
 * Binds MainActivity's five view fields to views found by id under the given source view, and
 * clears them again. The constructor fails if a required view is absent or, for the typed fields,
 * of the wrong class; content is looked up as a plain View. unbind nulls all five fields and the
 * stored target. A second unbind throws IllegalStateException, so each binding can be unbound only
 * once.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.TrackingTimerView;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CardifToolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.content = Utils.findRequiredView(source, R.id.content_main, "field 'content'");
    target.timer = Utils.findRequiredViewAsType(source, R.id.tracking_timer_view, "field 'timer'", TrackingTimerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.navView = null;
    target.drawer = null;
    target.content = null;
    target.timer = null;

    this.target = null;
  }
}
