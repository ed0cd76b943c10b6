/*
 * Connects a SettingsActivity to the views of its inflated layout. The constructor looks up each
 * required view by id in source, casts it and stores it in the target's fields. It also attaches
 * debounced click listeners to the two photo views, and these call back into the activity. unbind
 * undoes this: it nulls every field the constructor filled, detaches both click listeners and
 * drops the target. The constructor must run before unbind, and unbind may run only once, because
 * a second call finds target already null and throws.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Profile photo view, kept here so that unbind can still remove its click listener after the
   * target's photoImage field has been cleared.
   */
  private View view2131296771;

  /**
   * Car photo view, kept for the same reason as view2131296771, so its listener can be removed in
   * unbind.
   */
  private View view2131296764;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error naming this field and method if the layout has no such id,
    // so a missing view shows up at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.settings_view_profile_photo, "field 'photoImage' and method 'clickProfilePhoto'");
    target.photoImage = Utils.castView(view, R.id.settings_view_profile_photo, "field 'photoImage'", CircleImageView.class);
    view2131296771 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so a fast double tap calls clickProfilePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProfilePhoto();
      }
    });
    // The car photo view is bound the same way as the profile photo, but its click goes to
    // clickCarePhoto.
    view = Utils.findRequiredView(source, R.id.settings_view_car_photo, "field 'carImage' and method 'clickCarePhoto'");
    target.carImage = Utils.castView(view, R.id.settings_view_car_photo, "field 'carImage'", CircleImageView.class);
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCarePhoto();
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.settings_view_password, "field 'password'", SettingsItemView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.settings_view_email, "field 'email'", SettingsItemView.class);
    target.mileage = Utils.findRequiredViewAsType(source, R.id.settings_view_mileage, "field 'mileage'", SettingsItemView.class);
    target.pushSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_push_switcher, "field 'pushSwitcher'", SettingsItemView.class);
    target.bangSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_bang_switcher, "field 'bangSwitcher'", SettingsItemView.class);
    target.wreckerSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_wrecker_switcher, "field 'wreckerSwitcher'", SettingsItemView.class);
    target.obdSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_obd_switcher, "field 'obdSwitcher'", SettingsItemView.class);
    target.deviceSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_device_switcher, "field 'deviceSwitcher'", SettingsItemView.class);
    target.promoSwitcher = Utils.findRequiredViewAsType(source, R.id.settings_view_promo_agreed_switcher, "field 'promoSwitcher'", SettingsItemView.class);
    target.voltage = Utils.findRequiredViewAsType(source, R.id.settings_view_voltage, "field 'voltage'", SettingsItemView.class);
    // smoke is looked up as a plain View with no cast, so any view type is accepted for that id.
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.settings_view_content, "field 'content'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settings_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.settings_view, "field 'root'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoImage = null;
    target.carImage = null;
    target.password = null;
    target.email = null;
    target.mileage = null;
    target.pushSwitcher = null;
    target.bangSwitcher = null;
    target.wreckerSwitcher = null;
    target.obdSwitcher = null;
    target.deviceSwitcher = null;
    target.promoSwitcher = null;
    target.voltage = null;
    target.smoke = null;
    target.messageView = null;
    target.content = null;
    target.toolbar = null;
    target.root = null;

    // The listeners are removed through the held references because the target's photo fields were
    // already nulled above.
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;

    this.target = null;
  }
}
