/*
 * Binds one LocationManager provider to a single service. The subclass supplies onLocationChanged,
 * and request, remove and release drive the registration of this object as the listener. Each
 * method copies locationManager into a local and checks it for null, so after release every call
 * does nothing. The status and provider-state callbacks are left empty.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Updates from one provider of Android's LocationManager, for the location data services: each
 * service says in onLocationChanged what becomes of a location.
 */
abstract class ProviderUpdates implements LocationListener {

    private LocationManager locationManager;
    private final String provider;
    private final long minTime;

    ProviderUpdates(Context context, String provider, long minTime) {
        // The manager may be null, and every method below checks for that.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.provider = provider;
        this.minTime = minTime;
    }

    final boolean isEnabled() {
        LocationManager locationManager = this.locationManager;
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    /**
     * Requests updates; without the location permission, the service gets none.
     */
    final void request() {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            try {
                // A minimum distance of 0 lets any fix through, so only minTime limits the rate.
                // Callbacks run on the main looper, whichever thread calls request.
                locationManager.requestLocationUpdates(provider, minTime, 0f, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // The exception is printed and swallowed, so it never reaches the calling service.
                e.printStackTrace();
            }
        }
    }

    final void remove() {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /** Stops the updates for good. */
    final void release() {
        remove();
        // The listener must be removed before the manager is cleared. In the other order the
        // registration would stay in place with no way left to remove it.
        locationManager = null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
