/*
 * Binds each child view of a SettingsItemView by id to the matching field, failing at once if a
 * required view is missing or has the wrong type. unbind clears those fields and the target, so a
 * second call to unbind throws.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class SettingsItemView_ViewBinding<T extends SettingsItemView> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is rejected.
   */
  protected T target;

  @UiThread
  public SettingsItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.settings_item_view_label, "field 'label'", TextView.class);
    target.valueLabel = Utils.findRequiredViewAsType(source, R.id.settings_item_view_value_label, "field 'valueLabel'", TextView.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.settings_item_view_switcher, "field 'switcher'", Switch.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.settings_item_view_password, "field 'password'", TextView.class);
    // content is kept as a plain View, so the container id may belong to any view type.
    target.content = Utils.findRequiredView(source, R.id.settings_item_view_container, "field 'content'");
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.settings_item_view_bottom_container, "field 'bottomContainer'", LinearLayout.class);
    target.voltageSeek = Utils.findRequiredViewAsType(source, R.id.settings_item_view_seekbar, "field 'voltageSeek'", SeekBar.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.settings_item_view_value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.label = null;
    target.valueLabel = null;
    target.switcher = null;
    target.password = null;
    target.content = null;
    target.bottomContainer = null;
    target.voltageSeek = null;
    target.value = null;

    this.target = null;
  }
}
