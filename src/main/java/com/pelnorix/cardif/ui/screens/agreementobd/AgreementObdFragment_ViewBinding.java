/*
 * Links AgreementObdFragment to its layout: the constructor looks up the smoke overlay and the
 * agreement button and wires the button to clickModel, and unbind reverses each step so the
 * fragment holds no views afterwards.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class AgreementObdFragment_ViewBinding<T extends AgreementObdFragment> implements Unbinder {
  protected T target;

  private View agreementViewButton;

  @UiThread
  public AgreementObdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    View view;
    view = Utils.findRequiredView(source, R.id.agreement_view_button, "method 'clickModel'");
    agreementViewButton = view;
    // The debouncing listener filters out near-simultaneous repeat taps before calling clickModel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickModel();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smoke = null;

    agreementViewButton.setOnClickListener(null);
    agreementViewButton = null;

    this.target = null;
  }
}
