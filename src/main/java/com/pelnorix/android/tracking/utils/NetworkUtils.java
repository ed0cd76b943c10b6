/*
 * Answers connectivity questions from ConnectivityManager's active network, and Wi-Fi state from
 * WifiManager. A missing service or no active network reads as no connection.
 */
package com.pelnorix.android.tracking.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or no network is active, and callers treat both
        // as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Same result as isNetworkAvailable, so it tests for a connected network, not that the
        // internet answers.
        return isNetworkAvailable(context);
    }

    public static boolean isInternetEnabled(Context context) {
        // Also just isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static boolean isWifiEnabled(Context context) {
        // Read through the application context, because a WifiManager taken from another context
        // can leak that context on older Android versions.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * Any connection but a 2G mobile one is good enough to upload over.
     */
    public static boolean hasGoodSignal(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return false;
        // Wi-Fi and every other non-mobile type pass at once.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return true;
        switch (info.getSubtype()) {
            // These 2G subtypes fail. Any other mobile subtype, including an unknown one, passes,
            // so HSPA or LTE gives true and EDGE gives false.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
