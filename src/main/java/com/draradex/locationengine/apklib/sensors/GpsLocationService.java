package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.draradex.locationengine.apklib.util.LocationUtils2;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.LocationDataService;

import java.util.Map;

/**
 * Location samples from the GPS provider of Android's LocationManager, requested while the
 * service runs.
 */
public final class GpsLocationService extends LocationDataService<ServiceContext> {

    /**
     * minimum time between updates, in milliseconds
     */
    static final long MIN_TIME = 1000L;

    LocationManager locationManager;

    final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            broadcastLocation(LocationUtils2.fromLocation(location));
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
    };

    public GpsLocationService(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public final boolean isReady() {
        LocationManager locationManager = this.locationManager;
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Requests updates; without the location permission, the service gets none.
     */
    @Override
    protected final void onEvent(Map<String, Object> params) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0f, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onEventStopped(Map<String, Object> params) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @Override
    public final void onCleanup() {
        onEventStopped(null);
        locationManager = null;
    }
}
