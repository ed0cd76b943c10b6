/*
 * Checks and requests Android runtime permissions in four groups: camera with storage, storage
 * alone, location with storage, and phone calls. Each isNeed method is true when any permission of
 * its group is not yet granted. The matching request method asks for that group from an Activity
 * or Fragment under the group's own request code. When the system answers,
 * isRequestPermissionsResultSuccess takes that code and the grant array, decides the outcome and
 * shows a toast on failure.
 */
package com.pelnorix.cardif.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.pelnorix.cardif.R;

public class PermissionsUtils {
	/**
	 * Request codes come back in the permission result callback, and
	 * isRequestPermissionsResultSuccess accepts only these four values.
	 */
	public static final int REQUEST_STORAGE_PERMISSION = 10001;
	public static final int REQUEST_CAMERA_STORAGE_PERMISSION = 10002;
	public static final int REQUEST_LOCATION_STORAGE_PERMISSION = 10003;
	public static final int REQUEST_CALL_PERMISSION = 10004;

	public static boolean isNeedCameraAndStoragePermissions(Context context) {
		int sdkVersion = Build.VERSION.SDK_INT;
		// Below API 23 (M) permissions are granted at install time, so no camera or storage
		// request is needed; the other isNeed checks have no such branch and ask the system at any
		// API level.
		if (Build.VERSION_CODES.M > sdkVersion) {
			return false;
		}
		boolean cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED;
		boolean readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		boolean writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		return cameraPermission || readPermission || writePermission;
	}

	public static void requestCameraAndStoragePermissions(Fragment fragment) {
		// Fragment.requestPermissions routes the answer to the fragment's own
		// onRequestPermissionsResult, while the ActivityCompat variants below deliver it to the
		// activity.
		fragment.requestPermissions(new String[] {Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
				REQUEST_CAMERA_STORAGE_PERMISSION);
	}

	public static boolean isNeedCallPermissions(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED;
	}

	public static void requestCallPermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE},
				REQUEST_CALL_PERMISSION);
	}

	public static void requestCallPermissions(Fragment fragment) {
		fragment.requestPermissions(new String[] {Manifest.permission.CALL_PHONE},
				REQUEST_CALL_PERMISSION);
	}

	public static boolean isNeedStoragePermissions(Context context) {
		boolean readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		boolean writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		return readPermission || writePermission;
	}

	public static void requestStoragePermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
	}

	public static void requestStoragePermissions(Fragment fragment) {
		fragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
	}

	public static boolean isNeedLocationAndStoragePermissions(Context context) {
		boolean fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED;
		boolean courseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED;
		boolean readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		boolean writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED;
		return fineLocationPermission || courseLocationPermission || readPermission || writePermission;
	}

	public static void requestLocationAndStoragePermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCATION_STORAGE_PERMISSION);
	}

	/**
	 * Returns true only for one of the four known request codes with every grant entry granted; an
	 * empty array also counts as success because the loop never clears the flag. Any other code,
	 * or any denied entry, shows the toast and returns false; for example, code 10004 with
	 * {GRANTED, DENIED} stops at the second entry.
	 */
	public static boolean isRequestPermissionsResultSuccess(int requestCode, int[] grantedResult, Context context) {
		if (requestCode == REQUEST_CAMERA_STORAGE_PERMISSION
						|| requestCode == REQUEST_LOCATION_STORAGE_PERMISSION
						|| requestCode == REQUEST_STORAGE_PERMISSION
						|| requestCode == REQUEST_CALL_PERMISSION) {
			boolean allPermissionsGranted = true;
			for (int grantResult : grantedResult) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allPermissionsGranted = false;
					break;
				}
			}
			if (allPermissionsGranted) {
				return true;
			}
		}
		showPermissionDeniedToast(requestCode, context);
		return false;
	}

	private static void showPermissionDeniedToast(int requestCode, Context context) {
		// The toast text is the app_name string resource whatever the request code, and it is
		// shown for the long duration.
		String toastText =  context.getString(R.string.app_name);
		Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
	}
}
