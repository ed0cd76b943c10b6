/*
 * Reads two string values from the application's manifest meta-data, using the Context in
 * AppContext. Both getters share one lookup that asks the PackageManager on every call, with no
 * caching.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app id and app code that the search requests send, read from the application's meta-data in
 * the manifest. Null when the manifest gives none.
 */
public class AppCredentials {

    private static final String APP_ID = "com.here.android.maps.appid";
    private static final String APP_CODE = "com.here.android.maps.apptoken";

    public static String getAppId() {
        return metaData(APP_ID);
    }

    public static String getAppCode() {
        return metaData(APP_CODE);
    }

    private static String metaData(String key) {
        // Null when AppContext.init has not run yet.
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An app with no meta-data at all has a null bundle, and a missing key also gives null
            // because Bundle.getString returns null for it.
            return metaData != null ? metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // This failure becomes null like the other missing cases, so callers see one result
            // for every failure.
            return null;
        }
    }
}
