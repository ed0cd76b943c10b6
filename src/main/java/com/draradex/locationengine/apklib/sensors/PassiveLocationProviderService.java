package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.draradex.locationengine.apklib.util.LocationUtils2;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.PassiveLocationService;

import java.util.Map;

/**
 * Locations that other apps request, from the passive provider of Android's LocationManager,
 * received while the service runs.
 */
public final class PassiveLocationProviderService extends PassiveLocationService<ServiceContext> {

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

    public PassiveLocationProviderService(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected final void onEvent(Map<String, Object> params) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            try {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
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
    public final void onReset() {
        onEventStopped(null);
        locationManager = null;
    }
}
