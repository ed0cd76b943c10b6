/*
 * Feeds GPS fixes into the location data service. A ProviderUpdates listener turns each Android
 * Location into a LocationSample through LocationUtils.fromLocation and broadcasts it. onEvent
 * starts updates at most once per second and onEventStopped removes them. onCleanup releases the
 * LocationManager, so later events request nothing.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draradex.locationengine.apklib.util.LocationUtils;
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

    final ProviderUpdates updates;

    public GpsLocationService(Context context) {
        // The anonymous listener calls broadcastLocation on this service. Fixes arrive on the main
        // looper that ProviderUpdates requests them with.
        updates = new ProviderUpdates(context, LocationManager.GPS_PROVIDER, MIN_TIME) {
            @Override
            public void onLocationChanged(Location location) {
                broadcastLocation(LocationUtils.fromLocation(location));
            }
        };
    }

    @Override
    public final boolean isReady() {
        // Ready means the GPS provider is enabled in system settings. It is always false after
        // onCleanup.
        return updates.isEnabled();
    }

    @Override
    protected final void onEvent(Map<String, Object> params) {
        updates.request();
    }

    @Override
    protected final void onEventStopped(Map<String, Object> params) {
        updates.remove();
    }

    @Override
    public final void onCleanup() {
        updates.release();
    }
}
