/*
 * Pauses geofence work while the device is far from every geofence. A start event arms a
 * three-minute timer and, when orbit is enabled, a passive location listener. Either source posts
 * GEOFENCE_ORBIT_END to this notifier. The end branch of onParentEvent then stops the timer, drops
 * the listener, detaches and forwards the end to the parent. Geofences are read live from the
 * shared ClusterStore, so ones added or removed there count at once.
 */
package com.draradex.locationengine.core.geofence.state.substate;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.store.ClusterStore;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.dataservice.PassiveLocationService;
import com.draradex.locationengine.geofence.GeofenceConfig;

import java.util.Queue;

/**
 * The orbit state: the device is far from every geofence, so the geofence service rests. Posted
 * "GEOFENCE_ORBIT_START", the notifier ends the orbit after the orbit period, or earlier, when
 * orbit is enabled, as soon as a passive location comes within a mile of a geofence. It then
 * posts "GEOFENCE_ORBIT_END" to the state that started it.
 */
public final class OrbitNotifier extends MessageComponent<GeofenceConfig> implements PassiveLocationService.PassiveListener {

    /**
     * in meters
     */
    static final double ORBIT_DISTANCE = 1609.34;

    /**
     * in milliseconds
     */
    static final long ORBIT_PERIOD = 180000L;

    ClusterStore clusterStore;

    PassiveLocationService passiveLocationService;

    TaskScheduler threadPool;

    Runnable orbitEnd;

    /**
     * Read once from the settings at construction; changing orbitEnabled later has no effect on
     * this instance.
     */
    boolean includePassive;

    public OrbitNotifier(GeofenceConfig config) {
        super(config);
        this.clusterStore = config.geofences;
        this.passiveLocationService = config.context.passiveLocationService;
        this.threadPool = config.context.threadPoolFactory.createScheduler("orbitTimeoutThreadPool");
        this.includePassive = config.settings.orbitEnabled;
        this.orbitEnd = new Runnable() {
            @Override
            public void run() {
                post(OrbitNotifier.this, "GEOFENCE_ORBIT_END", null);
            }
        };
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        TaskScheduler threadPool = this.threadPool;
        if ("GEOFENCE_ORBIT_START".equals(event) && threadPool != null) {
            attach(caller, event);
            threadPool.start();
            // An ORBIT_PERIOD of 180000 ms ends the orbit after three minutes, even if no passive
            // location ever comes near.
            threadPool.schedule(orbitEnd, ORBIT_PERIOD);
            PassiveLocationService passiveLocationService = this.passiveLocationService;
            if (includePassive && passiveLocationService != null) {
                passiveLocationService.addListener(this);
            }
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent parent, String event, Object data) {
        if ("GEOFENCE_ORBIT_END".equals(event)) {
            TaskScheduler threadPool = this.threadPool;
            if (threadPool != null) {
                threadPool.stop();
            }
            PassiveLocationService passiveLocationService = this.passiveLocationService;
            if (passiveLocationService != null) {
                // Removal runs whether or not the listener was added, which covers orbits started
                // with passive listening off.
                passiveLocationService.removeListener(this);
            }
            attach(null, null);
            // The end is forwarded only after the timer and listener are released, so the parent
            // sees a fully stopped notifier.
            parent.post(parent, "GEOFENCE_ORBIT_END", null);
        }
    }

    @Override
    public final void onPassiveLocation(LocationSample location) {
        ClusterStore clusterStore = this.clusterStore;
        Queue<Geofence> geofences = clusterStore != null ? clusterStore.geofences : null;
        if (geofences != null) {
            for (Geofence geofence : geofences) {
                // Example with radius 200: a passive location 1700 m from the center ends the
                // orbit, since 1700 <= 1809.34; one 1900 m away does not.
                if (GeoMath.distance(geofence.latitude, geofence.longitude, location.latitude, location.longitude)
                    <= ORBIT_DISTANCE + geofence.radius) {
                    // Returns on the first near geofence, so one location posts the end at most
                    // once.
                    post(this, "GEOFENCE_ORBIT_END", null);
                    return;
                }
            }
        }
    }

    @Override
    protected final void onReset() {
        // After reset a start event does nothing, since threadPool is null.
        PassiveLocationService passiveLocationService = this.passiveLocationService;
        if (passiveLocationService != null) {
            passiveLocationService.removeListener(this);
            this.passiveLocationService = null;
        }
        TaskScheduler threadPool = this.threadPool;
        if (threadPool != null) {
            threadPool.shutdown();
            this.threadPool = null;
        }
        orbitEnd = null;
        clusterStore = null;
    }
}
