/*
 * Reads and writes one int under a fixed key in a given SharedPreferences, returning the default,
 * 0 unless given, when the key is absent.
 */
package com.pelnorix.android.tracking.data.prefs.entries;

import android.content.SharedPreferences;

public class IntPref
{
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPref(SharedPreferences preferences, String key)
    {
        this(preferences, key, 0);
    }

    public IntPref(SharedPreferences preferences, String key, int defaultValue)
    {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int getValue()
    {
        // getInt throws ClassCastException if the key holds a non-int value.
        return preferences.getInt(key, defaultValue);
    }

    public void setValue(int value)
    {
        preferences.edit().putInt(key, value).apply();
    }
}
