/*
 * Holds a user's account, car, policy and notification settings as a UI-side model built from the
 * ProfileRest API response. Profile.from passes each ProfileRest value into the full constructor,
 * converts the registration type through RegistrationType.from, and then replaces the device UID
 * for demo accounts. The copy constructor duplicates another Profile field by field through its
 * getters, so setters called on the copy leave the original's fields unchanged. Only some fields
 * have setters; names, car data and policy data are fixed once the object is constructed.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.ProfileRest;
import com.pelnorix.cardif.ui.models.enums.RegistrationType;

import java.util.Date;

public class Profile {

    /**
     * Every field is a reference type, the numbers and flags included, so each holds null when the
     * caller passes null or when the no-arg constructor is used.
     */
    private String email;
    private String firstName;
    private String lastName;
    private String secondName;
    private String vin;
    private Integer mileage;
    private String chatAuthKey;
    private Date timeLineStartDate;
    private RegistrationType registrationType;
    private String carManufacturer;
    private String carModel;
    private Integer carYear;
    private String productType;
    private String policyNumber;
    private Date policyEndDate;
    private String profilePhoto;
    private String carPhoto;
    private Boolean pushEnabled;
    /**
     * The same spelling appears in the getter, the setter and the ProfileRest getter used by from,
     * so renaming it means changing all of them together.
     */
    private Boolean bangPuhsEdanbled;
    private Boolean chargePushEnabled;
    private Boolean obdPushEnabled;
    private Boolean wreckerPushEnabled;
    private Boolean sendDeviceUnpluggedPushEnabled;
    private Boolean promotionMember;
    private Boolean promotionAgreed;
    private Boolean needTI;
    private Float lowVoltage;
    private Boolean isTest;
    private Boolean userObdAgreement;
    private String deviceUID;

    /**
     * Assigns each argument directly, with no checks or defaults. from passes ProfileRest values
     * by position, so the parameter order must stay in step with that call.
     */
    public Profile(String email, String firstName, String lastName, String secondName, String vin, Integer mileage, String chatAuthKey,
                   Date timeLineStartDate, RegistrationType registrationType, String carManufacturer, String carModel, Integer carYear,
                   String productType, String policyNumber, Date policyEndDate, String profilePhoto, String carPhoto, Boolean pushEnabled,
                   Boolean bangPuhsEdanbled, Boolean chargePushEnabled, Boolean obdPushEnabled, Boolean wreckerPushEnabled, Boolean sendDeviceUnpluggedPushEnabled,
                   Boolean promotionMember, Boolean promotionAgreed, Boolean needTI, Float lowVoltage, Boolean isTest, Boolean userObdAgreement, String deviceUID) {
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
        this.sendDeviceUnpluggedPushEnabled = sendDeviceUnpluggedPushEnabled;
        this.promotionMember = promotionMember;
        this.promotionAgreed = promotionAgreed;
        this.needTI = needTI;
        this.lowVoltage = lowVoltage;
        this.isTest = isTest;
        this.userObdAgreement = userObdAgreement;
        this.deviceUID = deviceUID;
    }

    /**
     * Copies field by field through the getters. Only references are copied, so both profiles
     * share the same Date objects. A null argument throws NullPointerException on the first getter
     * call.
     */
    public Profile(Profile profile) {
        this.email = profile.getEmail();
        this.firstName = profile.getFirstName();
        this.lastName = profile.getLastName();
        this.secondName = profile.getSecondName();
        this.vin = profile.getVin();
        this.mileage = profile.getMileage();
        this.chatAuthKey = profile.getChatAuthKey();
        this.timeLineStartDate = profile.getTimeLineStartDate();
        this.registrationType = profile.getRegistrationType();
        this.carManufacturer = profile.getCarManufacturer();
        this.carModel = profile.getCarModel();
        this.carYear = profile.getCarYear();
        this.productType = profile.getProductType();
        this.policyNumber = profile.getPolicyNumber();
        this.policyEndDate = profile.getPolicyEndDate();
        this.profilePhoto = profile.getProfilePhoto();
        this.carPhoto = profile.getCarPhoto();
        this.pushEnabled = profile.getPushEnabled();
        this.bangPuhsEdanbled = profile.getBangPuhsEdanbled();
        this.chargePushEnabled = profile.getChargePushEnabled();
        this.obdPushEnabled = profile.getObdPushEnabled();
        this.wreckerPushEnabled = profile.getWreckerPushEnabled();
        this.sendDeviceUnpluggedPushEnabled = profile.getSendDeviceUnpluggedPushEnabled();
        this.promotionMember = profile.getPromotionMember();
        this.promotionAgreed = profile.getPromotionAgreed();
        this.needTI = profile.getNeedTI();
        this.lowVoltage = profile.getLowVoltage();
        this.isTest = profile.getIsTest();
        this.userObdAgreement = profile.getUserObdAgreement();
        this.deviceUID = profile.getDeviceUID();
    }

    /**
     * Leaves every field null. Fields that have setters stay null until those setters are called,
     * and the rest stay null for good.
     */
    public Profile() {
    }

    /**
     * profileRest must be non-null, and so must its email, because contains is called on it below.
     */
    public static Profile from(ProfileRest profileRest) {
        // Two values are not read through matching getters: sendDeviceUnpluggedPushEnabled comes
        // from getSendDeviceUnpluggedPush, and needTI is read from the public needTI field.
        Profile profile = new Profile(profileRest.getEmail(), profileRest.getFirstName(), profileRest.getLastName(), profileRest.getSecondName(),
                profileRest.getVin(), profileRest.getMileage(), profileRest.getChatAuthKey(), profileRest.getTimeLineStartDate(), RegistrationType.from(profileRest.getRegistrationType()),
                profileRest.getCarManufacturer(), profileRest.getCarModel(), profileRest.getCarYear(), profileRest.getProductType(), profileRest.getPolicyNumber(), profileRest.getPolicyEndDate(),
                profileRest.getProfilePhoto(), profileRest.getCarPhoto(), profileRest.getPushEnabled(), profileRest.getBangPuhsEdanbled(), profileRest.getChargePushEnabled(),
                profileRest.getObdPushEnabled(), profileRest.getWreckerPushEnabled(), profileRest.getSendDeviceUnpluggedPush(), profileRest.getPromotionMember(),
                profileRest.getPromotionAgreed(), profileRest.needTI, profileRest.getLowVoltage(), profileRest.getIsTest(),
                profileRest.getUserObdAgreement(), profileRest.getDeviceUID());

        // Any email that contains demo@demo anywhere gets the fixed device UID literal below,
        // replacing the one from the response. The field is assigned directly because it has no
        // setter.
        if (profileRest.getEmail().contains("demo@demo"))
            profile.deviceUID = "93285ac4-74de-457e-93c2-ffc67e8c4841";

        return profile;
    }

    /**
     * The getters return the stored references as they are; none of them makes a copy or supplies
     * a default.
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
     * Returns the stored Date itself, so changing it through the result also changes this profile
     * and any copy made with the copy constructor.
     */
    public Date getTimeLineStartDate() {
        return timeLineStartDate;
    }

    public RegistrationType getRegistrationType() {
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

    /**
     * The policy end date is shared with callers in the same way as the timeline start date.
     */
    public Date getPolicyEndDate() {
        return policyEndDate;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    /**
     * Setters store the value as given, null included, with no validation. Only the VIN, email,
     * mileage, the notification flags, promotion agreement, low voltage, test flag and OBD
     * agreement can be changed this way.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setBangPuhsEdanbled(Boolean bangPuhsEdanbled) {
        this.bangPuhsEdanbled = bangPuhsEdanbled;
    }

    public void setChargePushEnabled(Boolean chargePushEnabled) {
        this.chargePushEnabled = chargePushEnabled;
    }

    public void setObdPushEnabled(Boolean obdPushEnabled) {
        this.obdPushEnabled = obdPushEnabled;
    }

    public void setWreckerPushEnabled(Boolean wreckerPushEnabled) {
        this.wreckerPushEnabled = wreckerPushEnabled;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    /**
     * Boolean flags may be null, so unboxing one in a condition without a null check throws
     * NullPointerException.
     */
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

    public Boolean getSendDeviceUnpluggedPushEnabled() {
        return sendDeviceUnpluggedPushEnabled;
    }

    public void setSendDeviceUnpluggedPushEnabled(Boolean sendDeviceUnpluggedPushEnabled) {
        this.sendDeviceUnpluggedPushEnabled = sendDeviceUnpluggedPushEnabled;
    }

    public Boolean getPromotionMember() {
        return promotionMember;
    }

    public Boolean getPromotionAgreed() {
        return promotionAgreed;
    }

    public void setPromotionAgreed(Boolean promotionAgreed) {
        this.promotionAgreed = promotionAgreed;
    }

    public Boolean getNeedTI() {
        return needTI;
    }

    /**
     * Null when none was provided, so callers that compare it with a number must check for null
     * first.
     */
    public Float getLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(Float lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public Boolean getUserObdAgreement() {
        return userObdAgreement;
    }

    public void setUserObdAgreement(Boolean userObdAgreement) {
        this.userObdAgreement = userObdAgreement;
    }

    /**
     * For demo emails this returns the fixed value set in from rather than the one from the
     * response.
     */
    public String getDeviceUID() {
        return deviceUID;
    }
}
