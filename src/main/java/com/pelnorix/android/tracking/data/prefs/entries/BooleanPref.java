/*
 * Reads and writes one boolean under a fixed key in a given SharedPreferences, falling back to the
 * default, false unless given, when the key is absent.
 */
package com.pelnorix.android.tracking.data.prefs.entries;

import android.content.SharedPreferences;

public class BooleanPref
{
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPref(SharedPreferences preferences, String key)
    {
        this(preferences, key, false);
    }

    public BooleanPref(SharedPreferences preferences, String key, boolean defaultValue)
    {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public void setValue(boolean value)
    {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getValue()
    {
        return preferences.getBoolean(key, defaultValue);
    }
}
