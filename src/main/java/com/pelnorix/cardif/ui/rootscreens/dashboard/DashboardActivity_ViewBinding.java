/*
 * Binds DashboardActivity's toolbar, tabs, content, smoke and messageView in the constructor and
 * clears all five in unbind. One binding instance can be unbound only once, and any view used
 * after unbind is null.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.screens.scoring.ScoringContentView;

/**
 * ButterKnife binding for DashboardActivity. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dashboard_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.dashboard_view_tabs, "field 'tabs'", TabLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.dashboard_view_content, "field 'content'", ScoringContentView.class);
    // smoke is bound as a plain View, so no type cast is checked for it.
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    // A second unbind finds target already null and throws, so double unbinding does not pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.content = null;
    target.smoke = null;
    target.messageView = null;
  }
}
