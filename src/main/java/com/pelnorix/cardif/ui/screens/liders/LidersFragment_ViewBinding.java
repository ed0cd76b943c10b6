/*
 * Binds LidersFragment's toolbar, tabs and pager from an inflated view and clears them again on
 * unbind. The constructor looks up each view by id and casts it, throwing if a view is missing or
 * has the wrong type. unbind nulls those fields and the stored target, so it can succeed only
 * once.
 */
package com.pelnorix.cardif.ui.screens.liders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;

public class LidersFragment_ViewBinding<T extends LidersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LidersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names appear in the exception message when the view is missing or has the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.leader_view_toolbar, "field 'toolbar'", CardifToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.leader_view_tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.leader_view_pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tabLayout = null;
    target.pager = null;

    // Dropping the target reference lets the fragment be collected even while this binding object
    // is still referenced.
    this.target = null;
  }
}
