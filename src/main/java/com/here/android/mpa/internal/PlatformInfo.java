/*
 * Each getter reads the app context, the package manager or the Build fields anew on every call.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The SDK, app, system and device names and versions that the requests give in their User-Agent.
 * Each one is "" when it is not known.
 */
public class PlatformInfo {

    public static String getVersion() {
        return Version.getVersion();
    }

    public static String getAppName() {
        // Without a context from AppContext, the app name and version are empty.
        Context context = AppContext.getContext();
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppVersion() {
        Context context = AppContext.getContext();
        try {
            // versionName can be null, so it is checked as well as the context.
            String version = context != null
                    ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : null;
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
    }

    public static String getDeviceModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }
}
