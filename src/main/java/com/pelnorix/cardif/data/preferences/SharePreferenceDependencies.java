/*
 * Lists provision methods for the preference layer: each qualified preference, a locale string,
 * the shared ProfileService and the Gson used for stored JSON. Since four methods return
 * StringPreference, only their qualifier annotations tell them apart.
 */
package com.pelnorix.cardif.data.preferences;

import com.google.gson.Gson;
import com.pelnorix.cardif.data.preferences.qualifiers.AgreementObdQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.NeedUpdatedQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.ProfileQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.SPGsonQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.qualifiers.UserStatusQualifier;
import com.pelnorix.cardif.data.preferences.types.BooleanPreference;
import com.pelnorix.cardif.data.preferences.types.StringPreference;

public interface SharePreferenceDependencies {
    @TokenQualifier
    StringPreference tokenPreferences();

    @LocaleQualifier
    String locale();

    @UserStatusQualifier
    StringPreference userStatusPrefereces();

    @NeedUpdatedQualifier
    BooleanPreference needUpdatedPreference();

    @AgreementObdQualifier
    StringPreference agreementPreference();

    @ProfileQualifier
    StringPreference provideProfile();

    ProfileService profileService();

    /**
     * Returns the Gson that writes Date as epoch milliseconds, the instance ProfileService uses
     * for the profile JSON.
     */
    @SPGsonQualifier
    Gson provideGson();
}
