/*
 * Binds CropActivity's toolbar and image to their views in the constructor and clears both in
 * unbind. One binding instance can be unbound only once.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for CropActivity. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.crop_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.crop_view_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind finds target already null and throws, so double unbinding does not pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.toolbar = null;
    target.image = null;
  }
}
