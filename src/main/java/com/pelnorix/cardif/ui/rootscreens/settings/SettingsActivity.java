/*
 * The settings screen view. It shows the profile and car photos, account rows and notification
 * switches, and forwards every user action to SettingsPresenter, which answers through the
 * SettingsView callbacks. While loading or saving, an overlay covers the screen. After a success,
 * bind redraws every row from the returned profile. A failed load shows a message view with retry,
 * and a failed save shows an error and redraws from the last stored profile. Dialogs are kept in
 * fields so the hide callbacks can close them. Photo picking goes through PhotoUtils and the crop
 * result, which ends in presenter.handleImage.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.PhotoUtils;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.RegistrationType;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivity;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.terrakok.cicerone.Navigator;

public class SettingsActivity extends BaseActivity implements SettingsView {

    public static void start(Activity from) {
        from.startActivity(new Intent(from, SettingsActivity.class));
    }

    @BindView(R.id.settings_view)
    CoordinatorLayout root;
    @BindView(R.id.settings_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.settings_view_content)
    ViewGroup content;
    @BindView(R.id.settings_view_profile_photo)
    CircleImageView photoImage;
    @BindView(R.id.settings_view_car_photo)
    CircleImageView carImage;

    @BindView(R.id.settings_view_password)
    SettingsItemView password;
    @BindView(R.id.settings_view_email)
    SettingsItemView email;
    @BindView(R.id.settings_view_mileage)
    SettingsItemView mileage;

    @BindView(R.id.settings_view_push_switcher)
    SettingsItemView pushSwitcher;
    @BindView(R.id.settings_view_voltage)
    SettingsItemView voltage;
    @BindView(R.id.settings_view_bang_switcher)
    SettingsItemView bangSwitcher;
    @BindView(R.id.settings_view_wrecker_switcher)
    SettingsItemView wreckerSwitcher;
    @BindView(R.id.settings_view_obd_switcher)
    SettingsItemView obdSwitcher;
    @BindView(R.id.settings_view_device_switcher)
    SettingsItemView deviceSwitcher;
    @BindView(R.id.settings_view_promo_agreed_switcher)
    SettingsItemView promoSwitcher;

    @BindView(R.id.message_view)
    MessageView messageView;

    /**
     * These hold the values of the last successful load or save, and filedSaveSettings redraws
     * from them. Both stay null until the first success.
     */
    private Profile profile;
    private UserStatus userStatus;
    private AlertDialog errorDialog;

    private AlertDialog getPictureDealog;
    private AlertDialog inputDialog;

    @ProvidePresenter
    SettingsPresenter providePresenter() {
        // The presenter gets an RxPermissions instance created on this activity.
        return new SettingsPresenter(new RxPermissions(this));
    }

    @InjectPresenter
    SettingsPresenter presenter;

    @Override
    protected void onCreateComponent(AppComponent component) {
        // A new settings component is built from the app component each time, and it injects the
        // inherited navigator holder.
        DaggerSettingsComponent.builder().appComponent(component).build().inject(this);
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    protected Navigator navigator() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Views must be bound after setContentView and before initToolbar touches the toolbar.
        ButterKnife.bind(this);

        initToolbar();
    }

    private void initToolbar() {
        MaterialMenuDrawable navigIcon = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        navigIcon.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(navigIcon);
        // The arrow icon works as back and simply finishes the activity.
        toolbar.setNavigationOnClickListener(v -> SettingsActivity.this.finish());
        this.toolbar.setTitle(R.string.settings_view_title);
    }

    @Override
    public void startLoadingProfile() {
        smoke.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        // Both content and the message view are hidden, so only the overlay shows until a success
        // or failure callback decides what to show.
        content.setVisibility(View.GONE);
    }

    @Override
    public void finishLoadingProfile() {
        // Only the overlay is hidden here; content visibility is left to the success or failure
        // callbacks.
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void successfulLoadingProfile(Profile profile, UserStatus userStatus) {
        bind(profile, userStatus);
    }

    private void bind(Profile profile, UserStatus userStatus) {
        // The arguments are stored before drawing, so a later failed save can redraw the same
        // state.
        this.profile = profile;
        this.userStatus = userStatus;

        content.setVisibility(View.VISIBLE);

        // A photo is loaded only when its URL is non-empty. Otherwise the image view keeps its
        // current drawable. onlyScaleDown keeps images smaller than the avatar size from being
        // enlarged.
        if (!TextUtils.isEmpty(profile.getProfilePhoto())) {
            Picasso.with(this)
                    .load(profile.getProfilePhoto())
                    .resize((int) getResources().getDimension(R.dimen.profile_avatar_size), (int) getResources().getDimension(R.dimen.profile_avatar_size)).onlyScaleDown()
                    .placeholder(R.drawable.ic_ava_2)
                    .into(photoImage);
        }

        if (!TextUtils.isEmpty(profile.getCarPhoto())) {
            Picasso.with(this)
                    .load(profile.getCarPhoto())
                    .resize((int) getResources().getDimension(R.dimen.profile_avatar_size), (int) getResources().getDimension(R.dimen.profile_avatar_size)).onlyScaleDown()
                    .placeholder(R.drawable.ic_ava_2)
                    .into(carImage);
        }

        // The password row appears only for email-registered accounts.
        if (RegistrationType.EMAIL == profile.getRegistrationType()) {
            password.setVisibility(View.VISIBLE);
            password.bind(R.string.settings_view_password_label, v -> presenter.clickPassword(), true);
        } else {
            password.setVisibility(View.GONE);
        }

        // The email row is offered only while the profile has no email.
        if (TextUtils.isEmpty(profile.getEmail())) {
            email.setVisibility(View.VISIBLE);
            email.bind(R.string.settings_view_email_label, v -> presenter.clickEmail(), false);
        } else {
            email.setVisibility(View.GONE);
        }

        // The mileage row is offered only while the profile has no mileage.
        if (profile.getMileage() == null) {
            mileage.setVisibility(View.VISIBLE);
            mileage.bind(R.string.settings_view_mileage, v -> presenter.clickMileage(), false);
        } else {
            mileage.setVisibility(View.GONE);
        }

        // Each notification row below also receives getPushEnabled() as its third argument.
        pushSwitcher.bind(R.string.settings_view_push_switcher, profile.getPushEnabled(), profile.getPushEnabled(), true, checked -> presenter.clickSwithcher(SwitcherType.ALL, checked));

        // For MOBILE_TELEMATICS users the voltage, bang, wrecker, OBD and device-unplugged rows
        // are all hidden.
        if (UserStatus.MOBILE_TELEMATICS == userStatus) {
            voltage.setVisibility(View.GONE);
        } else {
            voltage.setVisibility(View.VISIBLE);
            // The voltage row also carries a value, getLowVoltage(). Edits to that value go to
            // voltageHasChanged, while its switch reports through SwitcherType.CHARGE.
            voltage.bind(R.string.settings_view_charge_label, R.string.settings_view_value_charge_label, profile.getChargePushEnabled(), profile.getPushEnabled(), profile.getLowVoltage(), presenter::voltageHasChanged,  checked -> presenter.clickSwithcher(SwitcherType.CHARGE, checked));
        }

       if (UserStatus.MOBILE_TELEMATICS == userStatus) {
           bangSwitcher.setVisibility(View.GONE);
       } else {
           bangSwitcher.bind(R.string.settings_view_bang_label, profile.getBangPuhsEdanbled(), profile.getPushEnabled(), false, checked -> presenter.clickSwithcher(SwitcherType.BANG, checked));
       }

        if (UserStatus.MOBILE_TELEMATICS == userStatus) {
            wreckerSwitcher.setVisibility(View.GONE);
        } else {
            wreckerSwitcher.bind(R.string.settings_view_wrecker_label, profile.getWreckerPushEnabled(), profile.getPushEnabled(), false, checked -> presenter.clickSwithcher(SwitcherType.WRECKER, checked));
        }

        if (UserStatus.MOBILE_TELEMATICS == userStatus) {
            obdSwitcher.setVisibility(View.GONE);
        } else {
            obdSwitcher.bind(R.string.settings_view_obd_label, profile.getObdPushEnabled(), profile.getPushEnabled(), false, checked -> presenter.clickSwithcher(SwitcherType.OBD, checked));
        }

        if (UserStatus.MOBILE_TELEMATICS == userStatus) {
            deviceSwitcher.setVisibility(View.GONE);
        } else {
            deviceSwitcher.bind(R.string.settings_view_device_unplagged, profile.getSendDeviceUnpluggedPushEnabled(), profile.getPushEnabled(), false, checked -> presenter.clickSwithcher(SwitcherType.DEVICE_UNPLUGGED, checked));
        }

        // The promo row passes a fixed true where the notification rows pass getPushEnabled().
        promoSwitcher.bind(R.string.settings_view_promo_agreed, profile.getPromotionAgreed(), true, false, checked -> presenter.clickSwithcher(SwitcherType.PROMO_AGREED, checked));
    }

    @Override
    public void filedLoadingProfile(String error) {
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // The retry action starts a fresh profile load through the presenter.
        messageView.bind(error, () -> presenter.loadProfile());
    }

    @Override
    public void startSendSettings() {
        // Unlike startLoadingProfile, the content stays visible behind the overlay while settings
        // are sent.
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishSendSettings() {
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void successfulSaveSettings(Profile profile, UserStatus userStatus) {
        bind(profile, userStatus);
    }

    @Override
    public void filedSaveSettings(String error) {
        showErrorDialog(error);
        // Redrawing from the stored profile puts any switch the user just flipped back to the last
        // saved value.
        bind(profile, userStatus);
    }

    @Override
    public void showError(@StringRes int textId) {
        showErrorDialog(getString(textId));
    }

    private void showErrorDialog(String error) {
        // The dialog is kept so hideError can cancel it. Cancelling also fires the listener below,
        // which calls onErrorCancel.
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(error)
                .setOnCancelListener(d -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void showError(String error) {
        // This builds the same dialog as showErrorDialog, but from a ready string.
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(error)
                .setOnCancelListener(d -> presenter.onErrorCancel())
                .show();
    }

    @Override
    public void showSuccessfulUpdated() {
        Snackbar.make(root, R.string.settings_view_successful_updated_message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void hideError() {
        // cancel() runs the cancel listener, so hiding the error also notifies the presenter
        // through onErrorCancel.
        if (null != errorDialog && errorDialog.isShowing()) errorDialog.cancel();
    }

    @Override
    public void openCamera(String path) {
        PhotoUtils.openCamera(this, path);
    }

    @Override
    public void openGallery(String path) {
        PhotoUtils.openGallery(this, path);
    }

    @Override
    public void showSelectingDialog(String path) {
        // The positive button picks the camera and the negative button picks the gallery. Both
        // pass the same path on to the presenter, and backing out reports
        // clickCancelChooseImageDialog.
        getPictureDealog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.settings_view_set_image_dialog_msg)
                .setPositiveButton(R.string.settings_view_take_a_picture, (dialog, which) -> presenter.clickTakePhoto(path))
                .setNegativeButton(R.string.settings_view_from_gallery, (dialog, which) -> presenter.clickOpenGallery(path))
                .setOnCancelListener(dialog -> presenter.clickCancelChooseImageDialog())
                .show();
    }

    @Override
    public void hideSelectingDialog() {
        if (null != getPictureDealog && getPictureDealog.isShowing()) {
            // dismiss, unlike cancel, does not run the cancel listener, so hiding from code does
            // not report a cancel to the presenter.
            getPictureDealog.dismiss();
        }
    }

    @Override
    public void showPasswordDialog() {
        // A new view is inflated for each dialog. The content parent only supplies layout params,
        // because attach is false.
        InputDialogView view = (InputDialogView) LayoutInflater.from(this).inflate(R.layout.input_dialog_view, content, false);
        view.bind(InputDialogView.Type.PASSWORD);
        inputDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.app_name)
                .setView(view)
                .setPositiveButton(R.string.settings_view_input_dialog_save, (dialog, which) -> presenter.savePassword(view.getOldPassword(), view.getNewPassword()))
                .setOnCancelListener(dialog -> presenter.clickCancelInputDialog())
                .show();
    }

    @Override
    public void showEmailDialog() {
        InputDialogView view = (InputDialogView) LayoutInflater.from(this).inflate(R.layout.input_dialog_view, content, false);
        view.bind(InputDialogView.Type.EMAIL);
        inputDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.app_name)
                .setView(view)
                .setPositiveButton(R.string.settings_view_input_dialog_save, (dialog, which) -> presenter.saveEmail(view.getEmail()))
                .setOnCancelListener(dialog -> presenter.clickCancelInputDialog())
                .show();
    }

    @Override
    public void showMileageDialog() {

        InputDialogView view = (InputDialogView) LayoutInflater.from(this).inflate(R.layout.input_dialog_view, content, false);
        view.bind(InputDialogView.Type.MILEAGE);
        inputDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.app_name)
                .setView(view)
                .setPositiveButton(R.string.settings_view_input_dialog_save, (dialog, which) -> presenter.saveMileage(view.getMileage()))
                .setOnCancelListener(dialog -> presenter.clickCancelInputDialog())
                .show();
    }

    @Override
    public void hideInputDialog() {
        if (null != inputDialog && inputDialog.isShowing()) {
            // cancel triggers clickCancelInputDialog through the cancel listener. The reference is
            // cleared afterwards, so a repeated hide does nothing.
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onResult(CropActivity.Result result) {
        // A result with request code 9002 and RESULT_OK is handled here: the saved image's path is
        // built from the temp directory plus the last file name and handed to the presenter.
        if (result.requestCode == 9002 && Activity.RESULT_OK == result.resultCode) {
            String lastFilename = PhotoUtils.getLastFileName();
            String path = PhotoUtils.getPathToTempFiles(this) + lastFilename;
            presenter.handleImage(path);
        } else {
            // Any other result goes to PhotoUtils just as onActivityResult does.
            PhotoUtils.onActivityResult(this, result.requestCode, result.resultCode, result.data);
        }
    }

    @OnClick(R.id.settings_view_profile_photo)
    void clickProfilePhoto() {
        // Photo taps only notify the presenter, which decides whether to show the selecting
        // dialog.
        presenter.clickPhotoProfile();
    }

    @OnClick(R.id.settings_view_car_photo)
    void clickCarePhoto() {
        presenter.clickPhotoCar();
    }
}
