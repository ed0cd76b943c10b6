/*
 * Dagger module that builds the app's preference layer on one SecurePreferences store. Every typed
 * preference it provides wraps that store under its own key constant, and a dedicated Gson handles
 * the JSON stored there. Providers are application-scoped, so each qualifier resolves to one
 * shared instance within that scope.
 */
package com.pelnorix.cardif.data.preferences;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.preferences.qualifiers.AgreementObdQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.NeedUpdatedQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.ProfileQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.SPGsonQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.UserStatusQualifier;
import com.pelnorix.cardif.data.preferences.types.BooleanPreference;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.securepreferences.SecurePreferences;

import dagger.Provides;

import java.util.Date;

@dagger.Module
public class SharePreferencesModule {

    /**
     * Storage keys inside the shared preferences; changing one orphans values already saved under
     * the old key.
     */
    public static final String SP_TOKEN = "token";
    public static final String SP_NEED_UPDATED = "need_updated";
    public static final String SP_USER_STATUS = "user_status";
    public static final String SP_AGREEMENT_OBD = "agreement_obd";
    public static final String SP_PROFILE = "profile";
    public static final String SP_NAME = "CARDIFF";
    /**
     * Cached store so repeated calls on this module instance return the same object.
     */
    private SharedPreferences prefs;

    /**
     * Builds SecurePreferences from the application context lazily on the first call, then returns
     * the cached instance.
     */
    @Provides
    @ApplicationScope
    SharedPreferences proviedSharedPreferences(Application application) {
        if (prefs == null) {
            prefs = new SecurePreferences(application.getApplicationContext());
        }
        return prefs;
    }

    /**
     * Date values are written as a JSON number of epoch milliseconds and read back from that
     * number, e.g. new Date(1500) serializes to 1500 and 1500 deserializes to a Date at that
     * millisecond. A null Date yields null, and both adapters are registered for Date.class.
     */
    @Provides
    @ApplicationScope
    @SPGsonQualifier
    Gson proivideGson() {

        //Serializer
        JsonSerializer<Date> ser = (src, typeOfSrc, context) -> src == null ? null : new JsonPrimitive(src.getTime());

        //Deserializer
        JsonDeserializer<Date> deser = (json, typeOfT, context) -> json == null ? null : new Date(json.getAsLong());


        return new GsonBuilder()
                .registerTypeAdapter(Date.class, ser)
                .registerTypeAdapter(Date.class, deser)
                .create();
    }

    /**
     * Despite the method name, this is the auth token preference under the "token" key, with "" as
     * its default.
     */
    @Provides
    @ApplicationScope
    @TokenQualifier
    StringPreference provideDeviceId(SharedPreferences prefs) {
        return new StringPreference(prefs, SP_TOKEN, "");
    }

    /**
     * Built without a default argument, unlike the other string preferences here.
     */
    @Provides
    @ApplicationScope
    @UserStatusQualifier
    StringPreference provideUserStatus(SharedPreferences prefs) {
        return new StringPreference(prefs, SP_USER_STATUS);
    }

    @Provides
    @ApplicationScope
    @NeedUpdatedQualifier
    BooleanPreference provideNeedUpdated(SharedPreferences prefs) {
        return new BooleanPreference(prefs, SP_NEED_UPDATED);
    }

    @Provides
    @ApplicationScope
    @AgreementObdQualifier
    StringPreference provideAgreement(SharedPreferences prefs) {
        return new StringPreference(prefs, SP_AGREEMENT_OBD, "");
    }

    @Provides
    @ApplicationScope
    @ProfileQualifier
    StringPreference provideProfileQualifier(SharedPreferences prefs) {
        return new StringPreference(prefs, SP_PROFILE, "");
    }

}
