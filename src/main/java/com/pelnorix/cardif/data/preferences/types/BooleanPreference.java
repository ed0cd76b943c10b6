/*
 * Wraps one key of a SharedPreferences store as a boolean flag; every write uses apply(), so it is
 * visible to the next read at once and saved to disk in the background.
 */
package com.pelnorix.cardif.data.preferences.types;

import android.content.SharedPreferences;

/**
 * One boolean entry of the preferences; get() is false while the key is absent.
 */
public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public boolean get() {
        return preferences.getBoolean(key, false);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * After delete(), get() reads false again, the same as a flag never set.
     */
    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
