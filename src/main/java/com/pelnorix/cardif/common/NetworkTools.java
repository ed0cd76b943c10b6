/*
 * Answers whether the device has a usable network at the moment of the call, by asking the system
 * connectivity service for its active network.
 */
package com.pelnorix.cardif.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used by NetworkPresenter.
 */
public class NetworkTools {

	/**
	 * True when the active network is connected or connecting.
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both end as no connection.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}
