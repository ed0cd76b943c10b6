/*
 * Finds each view of the OBD description screen by id under the given root and stores it in the
 * activity's fields; unbind sets those fields back to null. All lookups happen in the constructor,
 * so the fields are set once it returns. unbind may run only once.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

/**
 * ButterKnife binding for OBDDescriptionActivity. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class OBDDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null afterwards marks the bindings as cleared, so a
   * second unbind throws.
   */
  private OBDDescriptionActivity target;

  @UiThread
  public OBDDescriptionActivity_ViewBinding(final OBDDescriptionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obd_description_view_toolbar, "field 'toolbar'", Toolbar.class);
    // content and smoke are kept as plain View, so no type check is made for them.
    target.content = Utils.findRequiredView(source, R.id.obd_description_view_content, "field 'content'");
    target.code = Utils.findRequiredViewAsType(source, R.id.obd_description_view_code, "field 'code'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.obd_description_view_date, "field 'date'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.obd_description_view_text, "field 'text'", TextView.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OBDDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the cleared state is recorded even though the
    // fields are reset next.
    this.target = null;

    target.toolbar = null;
    target.content = null;
    target.code = null;
    target.date = null;
    target.text = null;
    target.smoke = null;
    target.messageView = null;
  }
}
