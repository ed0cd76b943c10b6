/*
 * Asks LocationManager whether the GPS or the network location provider is on. Each check returns
 * false when the service is missing.
 */
package com.pelnorix.android.tracking.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    public static boolean isGpsEnabled(Context context) {
        // Gives the same result as isGpsProviderEnabled.
        return isGpsProviderEnabled(context);
    }

    public static boolean isGpsProviderEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The null check keeps a missing LocationManager from throwing, and the provider then
        // reads as disabled.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether the network location provider is on (sent with the heartbeat as "Network Provider
     * Enabled").
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
