/*
 * Drives the settings screen. It loads the profile when the first view attaches and keeps the
 * latest profile returned by the data service. Each user edit becomes a copy of that profile with
 * one field changed, and saveSettings sends the copy, then stores the response as the new current
 * profile. Dialog, camera and gallery requests are forwarded as view-state commands; the car photo
 * chooser and the camera ask for runtime permissions first. Crop results arrive over the event
 * bus, which the constructor registers and onDestroy unregisters.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.Manifest;
import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.Settings;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivity;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import javax.inject.Inject;

@InjectViewState
public class SettingsPresenter extends BasePresenter<SettingsView> {

    /**
     * handleImage compares a file's name against these names to tell a profile photo from a car
     * photo.
     */
    private final String PROFILE_IMAGE_NAME = "profile_image.jpg";
    private final String CAR_IMAGE_NAME = "car_image.jpg";
    @Inject
    DataService dataService;
    @Inject
    ProfileService profileService;

    /**
     * Latest profile from a load or save; it stays unset until one of them succeeds, and every
     * edit handler builds its copy from it.
     */
    private Profile profile;
    private final RxPermissions permissions;

    public SettingsPresenter(RxPermissions permissions) {
        this.permissions = permissions;
        // Injection happens before bus.register, because the bus field is one of the fields this
        // injection fills.
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs only on the first attach, not on every reattach, so the profile is loaded once per
        // presenter.
        loadProfile();
    }

    public void loadProfile() {
        getViewState().startLoadingProfile();
        unsubscribeOnDestroy(dataService.getProfile()
            .compose(Utils.applySchedulers())
            .subscribe(profile -> {
                this.profile = profile;
                // finishLoadingProfile is sent first in both the success and the error branch, so
                // the loading state always ends.
                getViewState().finishLoadingProfile();
                getViewState().successfulLoadingProfile(profile, profileService.getUserStatus());
            }, e -> {
                getViewState().finishLoadingProfile();
                getViewState().filedLoadingProfile(e.getMessage());
            }));
    }

    public void saveSettings(Settings settings) {
        getViewState().startSendSettings();
        unsubscribeOnDestroy(dataService.saveSettings(settings)
            .compose(Utils.applySchedulers())
            .subscribe(profile -> {
                this.profile = profile;
                // finishSendSettings is likewise sent first in both branches, before the result or
                // error is passed on.
                getViewState().finishSendSettings();
                getViewState().successfulSaveSettings(profile, profileService.getUserStatus());
                getViewState().showSuccessfulUpdated();
            }, e -> {
                getViewState().finishSendSettings();
                getViewState().filedSaveSettings(e.getMessage());
            }));
    }

    public void clickPassword() {
        getViewState().showPasswordDialog();
    }

    public void clickEmail() {
        getViewState().showEmailDialog();
    }

    public void clickMileage() {
        getViewState().showMileageDialog();
    }

    public void clickPhotoProfile() {
        getViewState().showSelectingDialog(PROFILE_IMAGE_NAME);
    }

    public void clickPhotoCar() {
        // The car photo asks for storage, location and camera permissions before showing the
        // chooser, while clickPhotoProfile shows it directly.
        unsubscribeOnDestroy(permissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            .subscribe(granted -> {
                // RxPermissions emits true here only if every requested permission was granted.
                if (granted) {
                    getViewState().showSelectingDialog(CAR_IMAGE_NAME);
                } else {
                    getViewState().showError(R.string.settings_view_need_permissions);
                }
            }));
    }

    public void clickTakePhoto(String imageName) {
        unsubscribeOnDestroy(permissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            .subscribe(granted -> {
                if (granted) {
                    getViewState().openCamera(imageName);
                } else {
                    getViewState().showError(R.string.settings_view_need_permissions);
                }
            }));
    }

    public void clickOpenGallery(String imageName) {
        getViewState().openGallery(imageName);
    }

    public void clickCancelChooseImageDialog() {
        getViewState().hideSelectingDialog();
    }

    public void clickSwithcher(SwitcherType type, boolean value) {
        // Edits a copy, so this.profile is replaced only by the saved response; a failed save
        // leaves it unchanged.
        Profile profileCopy = new Profile(profile);
        // A switcher type with no case here still sends the copy unchanged.
        switch (type) {
            case ALL:
                profileCopy.setPushEnabled(value);
                break;
            case BANG:
                profileCopy.setBangPuhsEdanbled(value);
                break;
            case WRECKER:
                profileCopy.setWreckerPushEnabled(value);
                break;
            case CHARGE:
                profileCopy.setChargePushEnabled(value);
                break;
            case OBD:
                profileCopy.setObdPushEnabled(value);
                break;
            case DEVICE_UNPLUGGED:
                profileCopy.setSendDeviceUnpluggedPushEnabled(value);
                break;
            case PROMO_AGREED:
                profileCopy.setPromotionAgreed(value);
                break;
        }
        saveSettings(new Settings(profileCopy));
    }

    public void onErrorCancel() {
        getViewState().hideError();
    }

    public void saveEmail(String email) {
        // Only emptiness is checked here; the email's format is not validated.
        if (TextUtils.isEmpty(email)) {
            getViewState().showError(R.string.settings_view_error_email);
            return;
        }
        Profile tempProfile = new Profile(profile);
        tempProfile.setEmail(email);
        saveSettings(new Settings(tempProfile));
    }

    public void saveMileage(String mileage) {
        if (TextUtils.isEmpty(mileage)) {
            getViewState().showError(R.string.settings_view_error_mileage);
            return;
        }
        Profile profile = new Profile(this.profile);
        // The text is parsed as a double and rounded to the nearest integer, so "1234.5" saves
        // 1235, while non-numeric text throws NumberFormatException.
        profile.setMileage((int) Math.round(Double.valueOf(mileage)));
        saveSettings(new Settings(profile));
    }

    public void voltageHasChanged(float value) {
        Profile profile = new Profile(this.profile);
        profile.setLowVoltage(value);
        saveSettings(new Settings(profile));
    }

    public void savePassword(String oldPassword, String newPassword) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            getViewState().showError(R.string.settings_view_error_password);
            return;
        }
        // The first two arguments are the car and profile image paths, left empty here, as
        // handleImage leaves the two password arguments empty.
        saveSettings(new Settings("", "", oldPassword, newPassword, profile));
    }

    public void clickCancelInputDialog() {
        getViewState().hideInputDialog();
    }

    @Subscribe
    public void cropCompleted(CropActivity.Result result) {
        getViewState().onResult(result);
    }

    public void handleImage(String path) {
        // Rejects an empty path and a path whose file does not exist.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            getViewState().showError(R.string.settings_view_error_get_image);
            return;
        }
        String profileImagePath = "";
        String carImagePath = "";
        // Only the file name is compared, so profile_image.jpg is sent as the profile photo and
        // any other name, such as car_image.jpg, as the car photo.
        if (PROFILE_IMAGE_NAME.equals(new File(path).getName())) {
            profileImagePath = path;
        } else {
            carImagePath = path;
        }
        saveSettings(new Settings(carImagePath, profileImagePath, "", "", profile));
    }

    @Override
    public void onDestroy() {
        // Matches the bus.register call in the constructor.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openProfileSettings();
    }
}
