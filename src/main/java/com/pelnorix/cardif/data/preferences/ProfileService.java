/*
 * Keeps the signed-in user's session in preferences: an auth token, a user status name, an update
 * flag and the profile serialized as JSON through the injected Gson. Writes go through setData or
 * saveProfile, and reads go through getProfile and getUserStatus. Both profile paths also set the
 * Amplitude user id to the stored token when Amplitude has none, switching it to "DEMO" for test
 * profiles. clear wipes all four preferences, the tracking device id and the Firebase instance id
 * together.
 */
package com.pelnorix.cardif.data.preferences;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.analytics.GoogleAnalytics;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.api.response.ProfileRest;
import com.pelnorix.cardif.data.preferences.qualifiers.NeedUpdatedQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.ProfileQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.SPGsonQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.UserStatusQualifier;
import com.pelnorix.cardif.data.preferences.types.BooleanPreference;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;

@ApplicationScope
public class ProfileService {
    /**
     * Public so callers can read or write the token preference directly; saveProfile and
     * getProfile read it for the Amplitude user id.
     */
    public final StringPreference token;
    /**
     * Public flag preference; within this class it is only removed, by clear.
     */
    public final BooleanPreference needUpdated;
    private final Gson gson;
    private final Application application;
    private final TrackingInteractor trackingInteractor;
    /**
     * Holds the profile as a Gson JSON string; an empty value means no profile is stored and
     * getProfile falls back to a new Profile.
     */
    private final StringPreference profile;
    private final GoogleAnalytics googleAnalytics;
    /**
     * Stores a UserStatus constant by its name(), which getUserStatus reads back with valueOf.
     */
    private final StringPreference userStatus;

    @Inject
    public ProfileService(@TokenQualifier StringPreference token, @UserStatusQualifier StringPreference status, @NeedUpdatedQualifier BooleanPreference needUpdated,
                          @ProfileQualifier StringPreference profile, @SPGsonQualifier Gson gson,
                          TrackingInteractor trackingInteractor,
                          GoogleAnalytics googleAnalytics,
                          Application application) {
        this.needUpdated = needUpdated;
        this.userStatus = status;
        this.token = token;
        this.profile = profile;
        this.gson = gson;
        this.application = application;
        this.googleAnalytics = googleAnalytics;
        this.trackingInteractor = trackingInteractor;
    }


    /**
     * The Firebase instance id deletion is subscribed first, then each stored preference and the
     * tracking device id are deleted.
     */
    public void clear() {
        deleteFirebaseToken();
        token.delete();
        userStatus.delete();
        needUpdated.delete();
        profile.delete();
        trackingInteractor.clearDeviceId();
    }

    /**
     * saveProfile runs before the new token is written, so if Amplitude has no user id yet it
     * receives the token value stored before this call, not the one passed in.
     */
    public void setData(ProfileRest profileRest, String token) {
        saveProfile(Profile.from(profileRest));
        this.token.set(token);
        Log.d("TAG", "TOKEN has been set");
    }


    /**
     * Read-modify-write on the stored profile: with nothing stored, getProfile yields a fresh
     * Profile, so the saved result is a new Profile with only the vin set by this call.
     */
    public void setData(String vin) {
        Profile tmp = getProfile();
        tmp.setVin(vin);
        saveProfile(tmp);
    }

    public void setUserStatus(UserStatus status) {
        userStatus.set(status.name());
    }

    /**
     * An unset preference yields MOBILE_TELEMATICS. A stored name absent from UserStatus makes
     * valueOf throw, and the catch then rewrites the preference to MOBILE_TELEMATICS so later
     * calls read a valid value.
     */
    public UserStatus getUserStatus() {
        try {
            return userStatus.isSet() ? UserStatus.valueOf(userStatus.get()) : UserStatus.MOBILE_TELEMATICS;
        } catch (Exception e) {
            userStatus.delete();
            userStatus.set(UserStatus.MOBILE_TELEMATICS.name());
            return UserStatus.MOBILE_TELEMATICS;
        }
    }

    public Profile getProfile() {
        String str = profile.get();
        if (TextUtils.isEmpty(str))
            return new Profile();
        Profile profile = gson.fromJson(str, Profile.class);
        // Only fills the Amplitude user id when none is set, so an id already in place is kept;
        // test profiles also flag the analytics session as a demo account and replace the id with
        // "DEMO".
        if (TextUtils.isEmpty(Amplitude.getInstance().getUserId())) {
            Amplitude.getInstance().setUserId(this.token.get());
            if (profile.getIsTest()) {
                googleAnalytics.setDemoAccount();
                Amplitude.getInstance().setUserId("DEMO");
            }
        }
        return profile;
    }

    /**
     * Stores the profile JSON, then applies the same Amplitude user-id step as getProfile, but
     * without the analytics demo call.
     */
    public void saveProfile(Profile profile) {
        String str = gson.toJson(profile);
        this.profile.set(str);
        if (TextUtils.isEmpty(Amplitude.getInstance().getUserId())) {
            Amplitude.getInstance().setUserId(this.token.get());
            if (profile.getIsTest()) {
                Amplitude.getInstance().setUserId("DEMO");
            }
        }
    }

    /**
     * Deleting the instance id is a blocking call that can throw IOException, so it runs inside an
     * Observable composed with the shared schedulers. On success it emits true and then calls
     * getToken, which makes Firebase issue a new token. An IOException goes to onError, where the
     * subscriber prints the stack trace.
     */
    public void deleteFirebaseToken() {
        Observable.<Boolean>create(subscriber -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
                subscriber.onNext(true);
                FirebaseInstanceId.getInstance().getToken();
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
            subscriber.onCompleted();
        })
                .compose(Utils.applySchedulers())
                .subscribe(aBoolean -> Log.d("TAG", "Firebase token has deleted" + String.valueOf(aBoolean)), Throwable::printStackTrace);
    }
}
