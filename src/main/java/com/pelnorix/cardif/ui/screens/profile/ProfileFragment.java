/*
 * Profile screen that shows the user's name, car data, policy details and photos. onStart asks the
 * presenter to load the profile, and the presenter answers through the ProfileView callbacks.
 * startLoadProfile shows the smoke overlay and hides content and message, and finishLoadProfile
 * removes the overlay. Then loadProfileSuccess fills the fields, or loadProfileFail shows a
 * message whose retry reloads. ButterKnife binds the views in onViewCreated, the MVP library
 * injects the presenter, and logout is handed to the presenter.
 */
package com.pelnorix.cardif.ui.screens.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProfileFragment extends BaseFragment implements ProfileView {

    /**
     * Bound fields are non-private because ProfileFragment_ViewBinding assigns each one directly
     * and sets it back to null in unbind.
     */
    @BindView(R.id.profile_car_photo)
    ImageView carPhoto;

    @BindView(R.id.profile_avatar)
    CircleImageView avatar;

    @BindView(R.id.profile_city)
    TextView city;

    @BindView(R.id.profile_name)
    TextView name;

    @BindView(R.id.profile_email)
    TextView email;

    @BindView(R.id.profile_vin_text)
    TextView vin;

    @BindView(R.id.profile_car_mark_text)
    TextView carMark;

    @BindView(R.id.profile_car_model_text)
    TextView carModel;

    @BindView(R.id.profile_car_year_text)
    TextView carYear;

    @BindView(R.id.profile_product_type_text)
    TextView productType;

    @BindView(R.id.profile_insurance_number_text)
    TextView insuranceNumber;

    @BindView(R.id.profile_expiration_date_text)
    TextView expirationDate;

    @BindView(R.id.profile_mileage_text)
    TextView mileage;

    @BindView(R.id.profile_telematics_type_text)
    TextView telematicsType;

    @BindView(R.id.profile_product_type)
    LinearLayout productTypeContainer;

    @BindView(R.id.profile_insurance_number)
    LinearLayout insuranceNumberContainer;

    @BindView(R.id.profile_expiration_date)
    LinearLayout expirationDateContainer;

    @BindView(R.id.profile_item_mileage)
    View mileageItem;

    @BindView(R.id.smoke_view)
    View smoke;

    @BindView(R.id.profile_content)
    ViewGroup content;

    @BindView(R.id.message_view)
    MessageView messageView;

    /**
     * Assigned by ProfileFragment$$PresentersBinder, which writes the field directly, so it must
     * stay visible within the package.
     */
    @InjectPresenter
    ProfilePresenter presenter;

    /**
     * Formats the policy end date with the day unpadded, the month padded to two digits and a
     * four-digit year; SimpleDateFormat keeps internal state, so only the UI thread uses this
     * instance.
     */
    private final DateFormat df = new SimpleDateFormat("d.MM.yyyy", Locale.getDefault());

    public static ProfileFragment instance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here means every @BindView field is set before onStart calls loadProfile and the
        // view callbacks touch them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches the profile again.
        presenter.loadProfile();
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @OnClick(R.id.profile_logout)
    void logout() {
        presenter.logout();
    }

    /**
     * Hides both outcomes while loading, so stale content or an old error message is not shown
     * under the overlay.
     */
    @Override
    public void startLoadProfile() {
        smoke.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    @Override
    public void finishLoadProfile() {
        // Leaves content and messageView as they are; the success or failure callback that follows
        // decides which one becomes visible.
        smoke.setVisibility(View.GONE);

    }

    @Override
    public void loadProfileSuccess(Profile profileAll, UserStatus status) {
        content.setVisibility(View.VISIBLE);
        initContent(profileAll, status);
    }

    private void initContent(final Profile profileAll, final UserStatus status){
        // Passes the test flag to the presenter first, which picks the demo or normal toolbar; a
        // null flag counts as demo there.
        presenter.setToolbarIcon(profileAll.getIsTest());


        // String.format prints a null name part as the text "null".
        name.setText(String.format("%s %s", profileAll.getFirstName(), profileAll.getLastName()));
        email.setText(profileAll.getEmail());

        vin.setText(profileAll.getVin());

        carMark.setText(profileAll.getCarManufacturer());
        carModel.setText(profileAll.getCarModel());
        // A null year leaves the TextView's earlier text untouched.
        if (profileAll.getCarYear() != null) {
            carYear.setText(String.valueOf(profileAll.getCarYear()));
        }

        // Only the mileage TextView is toggled, not mileageItem; intValue drops any fraction, so a
        // fractional reading such as 1234.9 is shown as 1234.
        if (profileAll.getMileage() != null) {
            mileage.setVisibility(View.VISIBLE);
            mileage.setText(String.valueOf(profileAll.getMileage().intValue()));
        } else {
            mileage.setVisibility(View.GONE);
        }

        // In the mobile branch the three policy rows are hidden, and the other branch does not
        // make them visible again, so a hidden row stays hidden on a later load with another
        // status.
        if (UserStatus.MOBILE_TELEMATICS == status) {
            telematicsType.setText(R.string.profile_item_telematics_type_mobile);

            productTypeContainer.setVisibility(View.GONE);
            insuranceNumberContainer.setVisibility(View.GONE);
            expirationDateContainer.setVisibility(View.GONE);
        } else {
            telematicsType.setText(R.string.profile_item_telematics_type_obd);

            productType.setText(profileAll.getProductType());

            insuranceNumber.setText(profileAll.getPolicyNumber());
            // A null end date leaves the earlier text in place.
            if (profileAll.getPolicyEndDate() != null) {
                expirationDate.setText(df.format(profileAll.getPolicyEndDate()));
            }
        }

        // Resizes the avatar to the avatar dimension on both sides but only shrinks larger images;
        // the placeholder shows while loading and stays if the load fails.
        Picasso.with(getContext())
                .load(profileAll.getProfilePhoto())
                .resize((int) getResources().getDimension(R.dimen.profile_avatar_size), (int) getResources().getDimension(R.dimen.profile_avatar_size)).onlyScaleDown()
                .placeholder(R.drawable.ic_ava_2)
                .into(avatar);
        // A width of 0 makes Picasso keep the aspect ratio while fitting the car photo to the
        // height.
        Picasso.with(getContext())
                .load(profileAll.getCarPhoto())
                .resize(0, (int) getResources().getDimension(R.dimen.profile_car_photo_height))
                .onlyScaleDown()
                .placeholder(R.drawable.placeholder_car)
                .into(carPhoto);
    }

    @Override
    public void loadProfileFail(String message) {
        messageView.setVisibility(View.VISIBLE);
        // Retry runs loadProfile again, and its startLoadProfile hides this message.
        messageView.bind(message, () -> presenter.loadProfile());
    }
}
