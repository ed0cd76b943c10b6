/*
 * Wraps one SharedPreferences key together with a default value. It reads the key as a boolean or
 * a string and writes String or Boolean values with apply().
 */
package com.here.analytics.logging;

import android.content.SharedPreferences;

public class Preference<T> {

    private final SharedPreferences prefs;
    private final String key;
    private final T defaultValue;

    public Preference(SharedPreferences prefs, String key, T defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean getBoolean() {
        // defaultValue must be a non-null Boolean here, or the cast or the unboxing throws.
        return prefs.getBoolean(key, (Boolean) defaultValue);
    }

    public String getString() {
        return prefs.getString(key, (String) defaultValue);
    }

    /**
     * Only String and Boolean values are written; null or any other type leaves the stored value
     * unchanged.
     */
    public void setValue(T value) {
        if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        }
    }
}
