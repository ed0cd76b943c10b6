/*
 * Tells the map screens whether GPS positions can be requested, checking only the GPS provider, so
 * network-based location alone counts as off.
 */
package com.pelnorix.cardif.ui.common;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

/**
 * Location state checks for the map screens.
 */
public class LocationUtils {

    /**
     * True when the GPS provider is switched on. A device without a location service counts as
     * disabled.
     */
    public static boolean isGpsEnabled(Application application) {
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
