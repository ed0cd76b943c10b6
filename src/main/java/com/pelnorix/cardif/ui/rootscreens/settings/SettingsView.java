/*
 * Declares what the settings screen must show: profile loading and saving, errors, camera or
 * gallery requests, the crop result, and input dialogs. The interface-level AddToEndSingleStrategy
 * covers every method without its own annotation, so the latest call of each is replayed to a
 * recreated view. The four OneExecutionStateStrategy methods are delivered once.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivity;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SettingsView extends MvpView {
    /*
    base methods
  */

    public void startLoadingProfile();

    public void finishLoadingProfile();

    /**
     * The loaded profile is delivered once and is not replayed to a recreated view.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    public void successfulLoadingProfile(Profile profile, UserStatus userStatus);

    public void filedLoadingProfile(String error);

    public void startSendSettings();

    public void finishSendSettings();

    @StateStrategyType(OneExecutionStateStrategy.class)
    public void successfulSaveSettings(Profile profile, UserStatus userStatus);

    public void filedSaveSettings(String error);

    public void showError(@StringRes int resMessage);

    public void showError(String message);

    public void hideError();

    @StateStrategyType(OneExecutionStateStrategy.class)
    public void openCamera(String fileName);

    /**
     * Like openCamera, the request is not repeated after it has been delivered.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    public void openGallery(String fileName);

    public void onResult(CropActivity.Result result);

    public void showSelectingDialog(String fileName);

    public void hideSelectingDialog();

    /*
             methods for input dialog
     */
    public void showPasswordDialog();

    public void showEmailDialog();

    public void showMileageDialog();

    public void hideInputDialog();

    public void showSuccessfulUpdated();
}
