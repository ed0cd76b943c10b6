/*
 * Holds the geofence engine's collaborators and settings as public fields on top of ServiceConfig.
 */
package com.draradex.locationengine.geofence;

import com.draradex.locationengine.core.ServiceConfig;
import com.draradex.locationengine.core.geofence.store.ClusterStore;

/**
 * Configuration of the geofence engine: the stored geofences, the store that watches them, the
 * geofence service and its settings.
 */
public class GeofenceConfig extends ServiceConfig {

    public GeofenceManager manager;

    public ClusterStore geofences;

    public GeofenceService geofenceService;

    /**
     * Final and created together with the config, so settings is never null; only its fields
     * change.
     */
    public final Settings settings = new Settings();

    public static final class Settings {

        /**
         * true to watch passive locations while the device orbits its geofences
         */
        public boolean orbitEnabled;
    }
}
