/*
 * Feeds network-provider fixes into the network location service through a ProviderUpdates
 * listener that converts and broadcasts each fix. start requests updates at most once per second,
 * and only if the provider is enabled at that moment. stop removes them, and onReset releases the
 * manager, so later starts do nothing.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.NetworkLocationService;

import java.util.Map;

/**
 * Location samples from the network provider of Android's LocationManager, requested while the
 * service runs.
 */
public final class NetworkLocationProviderService extends NetworkLocationService<ServiceContext> {

    /**
     * minimum time between updates, in milliseconds
     */
    static final long MIN_TIME = 1000L;

    final ProviderUpdates updates;

    public NetworkLocationProviderService(Context context) {
        updates = new ProviderUpdates(context, LocationManager.NETWORK_PROVIDER, MIN_TIME) {
            @Override
            public void onLocationChanged(Location location) {
                broadcastLocation(LocationUtils.fromLocation(location));
            }
        };
    }

    @Override
    public final boolean isNetworkEnabled() {
        return updates.isEnabled();
    }

    @Override
    protected final void start(Map<String, Object> params) {
        // The provider is checked only here. If the provider is switched on later, no updates come
        // until start runs again.
        if (isNetworkEnabled()) {
            updates.request();
        }
    }

    @Override
    protected final void stop(Map<String, Object> params) {
        // Updates are removed whether or not start actually requested them.
        updates.remove();
    }

    @Override
    public final void onReset() {
        updates.release();
    }
}
