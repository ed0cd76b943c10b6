/*
 * Carries the user's profile as returned in JSON: personal details, car and policy data, photo
 * references, notification switches, promotion flags and device fields. Gson maps each key to its
 * public final field, and the getters return most of those fields unchanged. Several Java names
 * differ from their keys (IsDemo becomes isTest, VirtualDeviceToken becomes deviceUID,
 * SendPushNotifications becomes pushEnabled), so a search for the key name will not find the
 * field.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProfileRest {

    @SerializedName("Email")
    public final String email;

    @SerializedName("FirstName")
    public final String firstName;

    @SerializedName("LastName")
    public final String lastName;

    @SerializedName("SecondName")
    public final String secondName;

    @SerializedName("Vin")
    public final String vin;

    /**
     * Mileage and CarYear are Integer, so a JSON null or a missing key gives null rather than
     * zero; unboxing them without a check throws NullPointerException.
     */
    @SerializedName("Mileage")
    public final Integer mileage;

    @SerializedName("ChatAuthKey")
    public final String chatAuthKey;

    @SerializedName("TimeLineStartDate")
    public final Date timeLineStartDate;

    /**
     * Boxed here, but the constructor takes a primitive int, so objects built by hand always hold
     * a value while objects built by Gson can hold null.
     */
    @SerializedName("RegistrationType")
    public final Integer registrationType;

    @SerializedName("CarManufacturer")
    public final String carManufacturer;

    @SerializedName("CarModel")
    public final String carModel;

    @SerializedName("CarYear")
    public final Integer carYear;

    @SerializedName("ProductType")
    public final String productType;

    @SerializedName("PolicyNumber")
    public final String policyNumber;

    @SerializedName("PolicyEndDate")
    public final Date policyEndDate;

    @SerializedName("ProfilePhoto")
    public final String profilePhoto;

    @SerializedName("CarPhoto")
    public final String carPhoto;

    /**
     * Each of the six Send*Push keys becomes its own Boolean switch; null means the server sent no
     * value, which is different from false.
     */
    @SerializedName("SendPushNotifications")
    public final Boolean pushEnabled;

    @SerializedName("SendBangPush")
    public final Boolean bangPuhsEdanbled;

    @SerializedName("SendChargePush")
    public final Boolean chargePushEnabled;

    @SerializedName("SendObdErrorPush")
    public final Boolean obdPushEnabled;

    @SerializedName("SendWreckerPush")
    public final Boolean wreckerPushEnabled;

    @SerializedName("SendDeviceUnpluggedPush")
    public final Boolean sendDeviceUnpluggedPush;

    @SerializedName("PromotionMember")
    public final Boolean promotionMember;

    @SerializedName("PromotionAgreed")
    public final Boolean promotionAgreed;

    @SerializedName("NeedTI")
    public final Boolean needTI;

    /**
     * Float rather than Double, so the JSON number is narrowed to single precision when it is
     * read.
     */
    @SerializedName("LowVoltage")
    public final Float lowVoltage;

    /**
     * The JSON key is IsDemo; the field and its getter use the name isTest.
     */
    @SerializedName("IsDemo")
    public final Boolean isTest;

    @SerializedName("UserObdAgreement")
    public final Boolean userObdAgreement;

    /**
     * Read from the VirtualDeviceToken key, although the field is named deviceUID.
     */
    @SerializedName("VirtualDeviceToken")
    public final String deviceUID;

    /**
     * Thirty positional arguments, many of the same type in a row (Strings, then Booleans), so a
     * swapped pair still compiles; the order follows the field declarations. The primitive int
     * registrationType is boxed when assigned.
     */
    public ProfileRest(String email, String firstName, String lastName, String secondName, String vin,
                       Integer mileage, String chatAuthKey, Date timeLineStartDate, int registrationType,
                       String carManufacturer, String carModel, Integer carYear, String productType,
                       String policyNumber, Date policyEndDate, String profilePhoto, String carPhoto,
                       Boolean pushEnabled, Boolean bangPuhsEdanbled, Boolean chargePushEnabled, Boolean obdPushEnabled,
                       Boolean wreckerPushEnabled, Boolean sendDeviceUnpluggedPush,
                       Boolean promotionMember, Boolean promotionAgreed, Boolean needTI, Float lowVoltage, Boolean isTest,
                       Boolean userObdAgreement, String deviceUID) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.secondName = secondName;
        this.vin = vin;
        this.mileage = mileage;
        this.chatAuthKey = chatAuthKey;
        this.timeLineStartDate = timeLineStartDate;
        this.registrationType = registrationType;
        this.carManufacturer = carManufacturer;
        this.carModel = carModel;
        this.carYear = carYear;
        this.productType = productType;
        this.policyNumber = policyNumber;
        this.policyEndDate = policyEndDate;
        this.profilePhoto = profilePhoto;
        this.carPhoto = carPhoto;
        this.pushEnabled = pushEnabled;
        this.bangPuhsEdanbled = bangPuhsEdanbled;
        this.chargePushEnabled = chargePushEnabled;
        this.obdPushEnabled = obdPushEnabled;
        this.wreckerPushEnabled = wreckerPushEnabled;
        this.sendDeviceUnpluggedPush = sendDeviceUnpluggedPush;
        this.promotionMember = promotionMember;
        this.promotionAgreed = promotionAgreed;
        this.needTI = needTI;
        this.lowVoltage = lowVoltage;
        this.isTest = isTest;
        this.userObdAgreement = userObdAgreement;
        this.deviceUID = deviceUID;
    }

    /**
     * The getters below return their fields as they are, with no defaults substituted for null.
     */
    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getVin() {
        return vin;
    }

    public Integer getMileage() {
        return mileage;
    }

    public String getChatAuthKey() {
        return chatAuthKey;
    }

    /**
     * Returns the stored java.util.Date reference itself, so a caller that changes it changes this
     * profile's value as well.
     */
    public Date getTimeLineStartDate() {
        return timeLineStartDate;
    }

    /**
     * Returns the boxed value; callers that unbox it must handle null when the object came from
     * Gson.
     */
    public Integer getRegistrationType() {
        return registrationType;
    }

    public String getCarManufacturer() {
        return carManufacturer;
    }

    public String getCarModel() {
        return carModel;
    }

    public Integer getCarYear() {
        return carYear;
    }

    public String getProductType() {
        return productType;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public Date getPolicyEndDate() {
        return policyEndDate;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public Boolean getPushEnabled() {
        return pushEnabled;
    }

    public Boolean getBangPuhsEdanbled() {
        return bangPuhsEdanbled;
    }

    public Boolean getChargePushEnabled() {
        return chargePushEnabled;
    }

    public Boolean getObdPushEnabled() {
        return obdPushEnabled;
    }

    public Boolean getWreckerPushEnabled() {
        return wreckerPushEnabled;
    }

    public Boolean getSendDeviceUnpluggedPush() {
        return sendDeviceUnpluggedPush;
    }

    public Boolean getPromotionMember() {
        return promotionMember;
    }

    public Boolean getPromotionAgreed() {
        return promotionAgreed;
    }

    /**
     * Returns the Float as read; null when the LowVoltage key was absent.
     */
    public Float getLowVoltage() {
        return lowVoltage;
    }

    /**
     * Named after the field isTest, not after the IsDemo key it was read from.
     */
    public Boolean getIsTest() {
        return isTest;
    }

    public Boolean getUserObdAgreement() {
        return userObdAgreement;
    }

    public String getDeviceUID() {
        return deviceUID;
    }
}
