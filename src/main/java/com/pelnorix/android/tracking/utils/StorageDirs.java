/*
 * Resolves folders on external storage for the app and for its logs, creating them when absent and
 * returning absolute paths.
 */
package com.pelnorix.android.tracking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    private static String logsDirName = "logs";
    private static String appDirName = "Traking";

    public static String getAppDir(Context context) {
        // The folder is named after the package when the package manager resolves it, and falls
        // back to "Traking" otherwise.
        String pathAppDir = ensureDirectory(
                Environment.getExternalStorageDirectory() + File.separator + DeviceInfo.resolvePackageName(context, appDirName) + File.separator);
        return pathAppDir;
    }

    private static String ensureDirectory(String path){
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getAbsolutePath drops the trailing separator, so getLogsDir adds its own before the logs
        // folder name.
        return dir.getAbsolutePath();
    }

    public static String getLogsDir(Context context) {
        return ensureDirectory(getAppDir(context) + File.separator + logsDirName + File.separator);
    }
}
