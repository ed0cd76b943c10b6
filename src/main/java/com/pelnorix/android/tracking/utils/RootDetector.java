/*
 * Judges whether the device is rooted from the build tags and from an su binary or Superuser app
 * at fixed paths.
 */
package com.pelnorix.android.tracking.utils;

import android.os.Build;

import java.io.File;

public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    /**
     * A build signed with test keys, or an su binary or Superuser app in a system or data folder.
     */
    public static boolean isDeviceRooted() {
        // Build.TAGS may be null, so it is checked before contains is called.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            // Stops at the first path that exists.
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
