/*
 * ButterKnife binding for ProfileFragment. The constructor finds each bound id in the inflated
 * view, casts it to the field's type and writes it into the fragment, then wires the logout button
 * to the fragment's logout. unbind reverses this by nulling every field and removing the click
 * listener. It may run only once; a second call throws.
 */
package com.pelnorix.cardif.ui.screens.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * The logout button, kept so unbind can remove its listener.
   */
  private View view2131296656;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has another type, and the quoted
    // text names the field in that error.
    target.carPhoto = Utils.findRequiredViewAsType(source, R.id.profile_car_photo, "field 'carPhoto'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatar'", CircleImageView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'city'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'email'", TextView.class);
    target.vin = Utils.findRequiredViewAsType(source, R.id.profile_vin_text, "field 'vin'", TextView.class);
    target.carMark = Utils.findRequiredViewAsType(source, R.id.profile_car_mark_text, "field 'carMark'", TextView.class);
    target.carModel = Utils.findRequiredViewAsType(source, R.id.profile_car_model_text, "field 'carModel'", TextView.class);
    target.carYear = Utils.findRequiredViewAsType(source, R.id.profile_car_year_text, "field 'carYear'", TextView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.profile_product_type_text, "field 'productType'", TextView.class);
    target.insuranceNumber = Utils.findRequiredViewAsType(source, R.id.profile_insurance_number_text, "field 'insuranceNumber'", TextView.class);
    target.expirationDate = Utils.findRequiredViewAsType(source, R.id.profile_expiration_date_text, "field 'expirationDate'", TextView.class);
    target.mileage = Utils.findRequiredViewAsType(source, R.id.profile_mileage_text, "field 'mileage'", TextView.class);
    target.telematicsType = Utils.findRequiredViewAsType(source, R.id.profile_telematics_type_text, "field 'telematicsType'", TextView.class);
    target.productTypeContainer = Utils.findRequiredViewAsType(source, R.id.profile_product_type, "field 'productTypeContainer'", LinearLayout.class);
    target.insuranceNumberContainer = Utils.findRequiredViewAsType(source, R.id.profile_insurance_number, "field 'insuranceNumberContainer'", LinearLayout.class);
    target.expirationDateContainer = Utils.findRequiredViewAsType(source, R.id.profile_expiration_date, "field 'expirationDateContainer'", LinearLayout.class);
    // mileageItem and smoke are plain View fields, so no type cast is checked.
    target.mileageItem = Utils.findRequiredView(source, R.id.profile_item_mileage, "field 'mileageItem'");
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.content = Utils.findRequiredViewAsType(source, R.id.profile_content, "field 'content'", ViewGroup.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    // The text names the method that needs the view, for the error raised if the logout button is
    // missing.
    view = Utils.findRequiredView(source, R.id.profile_logout, "method 'logout'");
    view2131296656 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // calls logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carPhoto = null;
    target.avatar = null;
    target.city = null;
    target.name = null;
    target.email = null;
    target.vin = null;
    target.carMark = null;
    target.carModel = null;
    target.carYear = null;
    target.productType = null;
    target.insuranceNumber = null;
    target.expirationDate = null;
    target.mileage = null;
    target.telematicsType = null;
    target.productTypeContainer = null;
    target.insuranceNumberContainer = null;
    target.expirationDateContainer = null;
    target.mileageItem = null;
    target.smoke = null;
    target.content = null;
    target.messageView = null;

    // The anonymous listener captures target, so removing it stops the button from holding on to
    // the fragment.
    view2131296656.setOnClickListener(null);
    view2131296656 = null;

    this.target = null;
  }
}
