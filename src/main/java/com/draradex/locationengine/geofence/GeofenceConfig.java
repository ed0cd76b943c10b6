package com.draradex.locationengine.geofence;

import com.draradex.locationengine.core.ServiceConfig;
import com.draradex.locationengine.core.geofence.store.ClusterStore;

/**
 * Configuration of the geofence service: the stored geofences and the store that watches them.
 */
public class GeofenceConfig extends ServiceConfig {

    public GeofenceManager manager;

    public ClusterStore geofences;
}
