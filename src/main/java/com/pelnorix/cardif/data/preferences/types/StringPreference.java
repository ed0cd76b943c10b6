/*
 * Wraps one key of a SharedPreferences store as a string with an optional fallback; writes go
 * through apply(), visible to later reads at once and saved in the background.
 */
package com.pelnorix.cardif.data.preferences.types;

import android.content.SharedPreferences;

/**
 * One string entry of the preferences; get() falls back to the default while the key is absent.
 */
public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    /**
     * Without a default, get() returns null for a missing key.
     */
    public StringPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        return preferences.getString(key, defaultValue);
    }

    /**
     * True once a value is stored under the key, whatever the default.
     */
    public boolean isSet() {
        return preferences.contains(key);
    }

    /**
     * Passing null to putString removes the key in SharedPreferences, so after set(null) isSet()
     * turns false and get() gives the default.
     */
    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
