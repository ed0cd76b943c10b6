/*
 * Keeps engine values as strings in an app-private SharedPreferences file, so they outlive the
 * process. A key that was never stored reads as null.
 */
package com.draradex.locationengine.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the engine keeps across restarts of its process.
 */
public final class ConfigStore {

    final SharedPreferences preferences;

    public ConfigStore(Context context) {
        this.preferences = context.getSharedPreferences("DraradexLocationEngine", Context.MODE_PRIVATE);
    }

    public final String getString(String name) {
        return preferences.getString(name, null);
    }

    public final void put(String name, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(name, value).apply();
    }
}
