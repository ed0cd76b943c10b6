/*
 * Builds the JSON body for saving user settings from a Settings model. The static from method
 * reads any chosen photo paths and turns each into a bare file name plus Base64 content through
 * PhotoUtils. It flattens the profile's boolean switches into 1 or 0 and passes everything to the
 * constructor. Gson then serializes the final fields under the keys listed.
 */
package com.pelnorix.cardif.data.api.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnorix.cardif.ui.common.PhotoUtils;
import com.pelnorix.cardif.ui.models.Settings;

import java.io.File;

public class SettingsRequest {

    /**
     * Holds only the file name, without its directory, or an empty string when no car photo was
     * picked.
     */
    @SerializedName("CarPhotoFileName")
    public final String carPhotoFileName;
    @SerializedName("ProfilePhotoFileName")
    public final String profilePhotoFileName;
    @SerializedName("NewPassword")
    public final String newPassword;
    @SerializedName("OldPassword")
    public final String oldPassword;
    @SerializedName("Email")
    public final String email;
    /**
     * Boxed so it can be null; with Gson's default settings a null field is left out of the JSON
     * instead of being sent.
     */
    @SerializedName("Mileage")
    public final Integer mileage;
    /**
     * This flag, like the other Send fields and promotionAgreed, carries 1 for on and 0 for off,
     * as produced by from.
     */
    @SerializedName("SendPushNotifications")
    public final int sendPushNotifications;
    @SerializedName("SendBangPush")
    public final int sendBangPush;
    @SerializedName("SendChargePush")
    public final int sendChargePush;
    @SerializedName("SendObdErrorPush")
    public final int sendObdErrorPush;
    @SerializedName("SendWreckerPush")
    public final int sendWreckerPush;
    @SerializedName("SendDeviceUnpluggedPush")
    public final int sendDeviceUnpluggedPush;
    /**
     * Base64 text of the profile photo file, or an empty string when none is set.
     */
    @SerializedName("ProfilePhoto")
    public final String profilePhoto;
    @SerializedName("CarPhoto")
    public final String carPhoto;
    @SerializedName("PromotionAgreed")
    public final int promotionAgreed;
    /**
     * Boxed like mileage, so it may be null.
     */
    @SerializedName("LowVoltage")
    public final Float lowVoltage;

    /**
     * Parameter order differs from field order: promotionAgreed comes before profilePhoto and
     * carPhoto here, so callers must follow this signature.
     */
    public SettingsRequest(String carPhotoFileName, String profilePhotoFileName, String newPassword, String oldPassword, String email, Integer mileage, int sendPushNotifications, int sendBangPush, int sendChargePush, int sendObdErrorPush, int sendWreckerPush, int sendDeviceUnpluggedPush, int promotionAgreed, String profilePhoto, String carPhoto, Float lowVoltage) {
        this.carPhotoFileName = carPhotoFileName;
        this.profilePhotoFileName = profilePhotoFileName;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.email = email;
        this.mileage = mileage;
        this.sendPushNotifications = sendPushNotifications;
        this.sendBangPush = sendBangPush;
        this.sendChargePush = sendChargePush;
        this.sendObdErrorPush = sendObdErrorPush;
        this.sendWreckerPush = sendWreckerPush;
        this.sendDeviceUnpluggedPush = sendDeviceUnpluggedPush;
        this.profilePhoto = profilePhoto;
        this.carPhoto = carPhoto;
        this.promotionAgreed = promotionAgreed;
        this.lowVoltage = lowVoltage;
    }

    /**
     * Requires non-null settings and settings.profile; the password fields are passed through
     * unchanged.
     */
    public static SettingsRequest from(Settings settings) {

        // Defaults used when no photo path is set, so those keys carry empty strings rather than
        // null.
        String carPhotoFileName = "";
        String profilePhotoFileName = "";
        String profilePhoto = "";
        String carPhoto = "";

        // TextUtils.isEmpty treats both null and "" as empty; for example the path
        // /sdcard/img/me.jpg yields the name me.jpg plus that file's Base64 content.
        if (!TextUtils.isEmpty(settings.filePhotoUser)) {
            profilePhotoFileName = new File(settings.filePhotoUser).getName();
            profilePhoto = PhotoUtils.convertToBase64(settings.filePhotoUser);
        }

        if (!TextUtils.isEmpty(settings.filePhotoCar)) {
            carPhotoFileName = new File(settings.filePhotoCar).getName();
            carPhoto = PhotoUtils.convertToBase64(settings.filePhotoCar);
        }


        // Arguments are positional and many are Strings, so a swapped pair would still compile;
        // keep them aligned with the constructor.
        return new SettingsRequest(carPhotoFileName
                , profilePhotoFileName
                , settings.newPassword
                , settings.oldPassword
                , settings.profile.getEmail()
                , settings.profile.getMileage()
                , settings.profile.getPushEnabled() ? 1 : 0
                , settings.profile.getBangPuhsEdanbled() ? 1 : 0
                , settings.profile.getChargePushEnabled() ? 1 : 0
                , settings.profile.getObdPushEnabled() ? 1 : 0
                , settings.profile.getWreckerPushEnabled() ? 1 : 0
                , settings.profile.getSendDeviceUnpluggedPushEnabled() ? 1 : 0
                , settings.profile.getPromotionAgreed() ? 1 : 0
                , profilePhoto
                , carPhoto
                , settings.profile.getLowVoltage());
    }


}
