/*
 * Reports whether runtime permissions the tracker needs are still ungranted, checking each one
 * through ContextCompat. Both methods return true when at least one listed permission is missing,
 * so false means all of them were granted.
 */
package com.pelnorix.android.tracking.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    public static boolean isAnyPermissionMissing(Context context) {

        // Despite the names, each flag is true when its permission is not granted.
        boolean isFineLocationEnabled = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean isCoarseLocationEnabled = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED;
        boolean isReadExternalStorageEnabled =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED;
        boolean isWriteExternalStorageEnabled =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED;
        // One missing permission out of the four is enough to return true.
        return isFineLocationEnabled || isCoarseLocationEnabled || isReadExternalStorageEnabled || isWriteExternalStorageEnabled;
        }

    /**
     * Checks only the fine and coarse location pair, so storage permissions don't affect the
     * result.
     */
    public static boolean isLocationPermissionMissing(Context context) {

        boolean isFineLocationEnabled = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean isCoarseLocationEnabled = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        return isFineLocationEnabled || isCoarseLocationEnabled;
        }
}
