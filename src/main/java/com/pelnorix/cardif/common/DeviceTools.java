/*
 * Builds device description strings from android.os.Build: the manufacturer joined to the product
 * name with no separator, and the OS release plus SDK level.
 */
package com.pelnorix.cardif.common;

import android.os.Build;

public class DeviceTools {
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.PRODUCT;
		return manufacturer + model;
	}

	public static String getDeviceOs() {
		return "OS: Android: " + Build.VERSION.RELEASE + " sdk = " + Build.VERSION.SDK_INT;
	}
}
