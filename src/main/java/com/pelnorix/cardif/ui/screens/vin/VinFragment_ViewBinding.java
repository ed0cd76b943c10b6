/*
 * ButterKnife binding for VinFragment: the constructor looks up each view by id in the inflated
 * layout and assigns the fragment's fields. It also attaches click listeners that call the
 * fragment's handlers. The three clickable views are kept so unbind can detach their listeners
 * after nulling the fields.
 */
package com.pelnorix.cardif.ui.screens.vin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

/**
 * Wires the fragment's fields and listeners to views in the inflated layout; unbind undoes all of
 * it.
 */
public class VinFragment_ViewBinding<T extends VinFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;
  private View brandView;
  private View modelView;
  private View buttonView;

  /**
   * Each findRequired call throws if the id is missing from the layout; the quoted text names the
   * field or method in the message.
   */
  @UiThread public VinFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.vinTill = Utils.findRequiredViewAsType(source, R.id.vin_number_till, "field 'vinTill'", TextInputLayout.class);
    target.vin = Utils.findRequiredViewAsType(source, R.id.vin_number, "field 'vin'", AppCompatEditText.class);
    target.brandTill = Utils.findRequiredViewAsType(source, R.id.vin_brand_till, "field 'brandTill'", TextInputLayout.class);
    // One lookup serves both the brand field and its click handler.
    view = Utils.findRequiredView(source, R.id.vin_brand, "field 'brand' and method 'onClickBrand'");
    target.brand = Utils.castView(view, R.id.vin_brand, "field 'brand'", AppCompatEditText.class);
    brandView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBrand();
      }
    });
    target.modelTill = Utils.findRequiredViewAsType(source, R.id.vin_model_till, "field 'modelTill'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.vin_model, "field 'model' and method 'onClickModel'");
    target.model = Utils.castView(view, R.id.vin_model, "field 'model'", AppCompatEditText.class);
    modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickModel();
      }
    });
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    // The button has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.vin_button, "method 'onClickSetupVin'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSetupVin();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vinTill = null;
    target.vin = null;
    target.brandTill = null;
    target.brand = null;
    target.modelTill = null;
    target.model = null;
    target.smoke = null;

    // Listeners are removed so the views no longer call into a fragment that has been unbound.
    brandView.setOnClickListener(null);
    brandView = null;
    modelView.setOnClickListener(null);
    modelView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
