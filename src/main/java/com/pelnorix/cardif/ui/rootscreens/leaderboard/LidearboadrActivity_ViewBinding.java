/*
 * Binds the leaderboard activity's four views from a source view by id and clears them on unbind.
 * Each lookup is required, so a missing id or a view of the wrong type fails in the constructor.
 * unbind can run only once: it nulls the target, and a second call throws.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;

public class LidearboadrActivity_ViewBinding<T extends LidearboadrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LidearboadrActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field text appears in the error message if the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.leader_view_toolbar, "field 'toolbar'", CardifToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.leader_view_tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.leader_view_pager, "field 'pager'", ViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.leader_view, "field 'root'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tabLayout = null;
    target.pager = null;
    target.root = null;

    // Dropping the target is what marks the bindings as cleared.
    this.target = null;
  }
}
