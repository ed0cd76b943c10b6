/*
 * Reads, writes and removes one string under a fixed key in a given SharedPreferences; an absent
 * key reads as the default, null unless given.
 */
package com.pelnorix.android.tracking.data.prefs.entries;

import android.content.SharedPreferences;

public class StringPref
{
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPref(SharedPreferences preferences, String key)
    {
        this(preferences, key, null);
    }

    public StringPref(SharedPreferences preferences, String key, String defaultValue)
    {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue()
    {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * After removal getValue returns the default again; putString with null has the same effect.
     */
    public void remove() {
        preferences.edit().remove(key).apply();
    }
}
