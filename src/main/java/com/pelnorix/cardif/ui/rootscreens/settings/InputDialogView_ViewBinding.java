/*
 * Wires the two EditText fields of an InputDialogView from a source view, and clears them again on
 * unbind.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class InputDialogView_ViewBinding<T extends InputDialogView> implements Unbinder {
  protected T target;

  @UiThread
  public InputDialogView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, so layout
    // mismatches fail during binding.
    target.firstEditText = Utils.findRequiredViewAsType(source, R.id.input_dialog_first_edit_text, "field 'firstEditText'", EditText.class);
    target.secondEditText = Utils.findRequiredViewAsType(source, R.id.input_dialog_second_edit_text, "field 'secondEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind call throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.firstEditText = null;
    target.secondEditText = null;

    this.target = null;
  }
}
