/*
 * Feeds the fixes that the passive provider delivers into the passive location service, converting
 * each one with LocationUtils.fromLocation. onEvent registers the listener and onEventStopped
 * removes it. onReset releases the LocationManager, so later events register nothing.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.PassiveLocationService;

import java.util.Map;

/**
 * Locations that other apps request, from the passive provider of Android's LocationManager,
 * received while the service runs.
 */
public final class PassiveLocationProviderService extends PassiveLocationService<ServiceContext> {

    final ProviderUpdates updates;

    public PassiveLocationProviderService(Context context) {
        // A minTime of 0 adds no rate limit of this service's own, so every passive fix is passed
        // on.
        updates = new ProviderUpdates(context, LocationManager.PASSIVE_PROVIDER, 0L) {
            @Override
            public void onLocationChanged(Location location) {
                broadcastLocation(LocationUtils.fromLocation(location));
            }
        };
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
    public final void onReset() {
        updates.release();
    }
}
