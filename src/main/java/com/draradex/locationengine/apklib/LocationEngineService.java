package com.draradex.locationengine.apklib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.draradex.locationengine.apklib.geofence.GeofenceDatabase;
import com.draradex.locationengine.apklib.geofence.GeofenceServiceController;
import com.draradex.locationengine.apklib.sensors.BatteryService;
import com.draradex.locationengine.apklib.sensors.GpsLocationService;
import com.draradex.locationengine.apklib.sensors.WakeLockService;
import com.draradex.locationengine.apklib.util.LocationUtils2;
import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.ConfigStore;
import com.draradex.locationengine.core.EngineComponents;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.core.geofence.GeofenceServiceContext;
import com.draradex.locationengine.core.geofence.model.Geofence2;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent2;
import com.draradex.locationengine.core.geofence.model.GeofenceTransition;
import com.draradex.locationengine.core.geofence.store.ClusterStore;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.dataservice.ErrorDataService;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.geofence.GeofenceConfig;
import com.draradex.util.ExceptionLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * The location engine: a foreground service that builds the engine's components and module,
 *    holds the service controllers that serve the API, and runs until the API shuts it down.
 * </p>
 */
public class LocationEngineService extends Service {

    static final String TAG = "LocationEngineService";

    static final int NOTIFICATION_ID = 0x7a3d;

    /**
     * between two heartbeats, in milliseconds
     */
    static final long HEARTBEAT_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    /**
     * Controllers by class; the API looks them up with {@link #getController(Class)}.
     */
    public Map<Class<?>, BaseServiceController> controllers = new ConcurrentHashMap<Class<?>, BaseServiceController>();

    public LocationEngineModule module;

    EngineComponents components;

    ClusterStore clusterStore;

    GeofenceLocationListener geofenceLocationListener;

    @Override
    public void onCreate() {

        super.onCreate();

        EngineComponents components = new EngineComponents();
        components.config = new Config();
        components.configStore = new ConfigStore(this);
        components.threadPools = new ThreadPoolFactory(Looper.getMainLooper());
        components.wakeLock = new WakeLockService(this);
        components.error = new ErrorDataService<EngineComponents>();
        components.battery = new BatteryService(this);
        components.location = new GpsLocationService(this);
        components.wakeLock.attach(components);
        components.error.attach(components);
        components.battery.attach(components);
        components.location.attach(components);
        this.components = components;
        EngineHolder.instance = new EngineHolder(components);

        LocationEngineModule module = new LocationEngineModule(components);
        module.activate();
        this.module = module;

        /*
         *  geofences
         */
        GeofenceConfig geofenceConfig = new GeofenceConfig();
        geofenceConfig.engine = components;
        geofenceConfig.manager = GeofenceDatabase.getInstance(this);
        geofenceConfig.geofences = new ClusterStore(geofenceConfig.manager);
        this.clusterStore = geofenceConfig.geofences;
        GeofenceServiceController geofenceServiceController = new GeofenceServiceController(geofenceConfig,
            new GeofenceServiceContext(), this, module);
        controllers.put(GeofenceServiceController.class, geofenceServiceController);
        geofenceServiceController.start();

        geofenceLocationListener = new GeofenceLocationListener(clusterStore, module);
        // the service's listener methods are named the other way round: this one adds the listener
        // and starts location updates
        components.location.removeLocationListener(geofenceLocationListener);

        /*
         *  enable {@link LocationEngineServiceHeartbeatBroadcastReceiver} and its alarm
         */
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, LocationEngineServiceHeartbeatBroadcastReceiver.class),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL,
                HEARTBEAT_INTERVAL, heartbeatIntent());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // started with startForegroundService from API 26 on, so it goes to the foreground
        Notification notification = LocationUtils2.buildNotification(TAG, this, null);
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocationEngineBinder(this);
    }

    /**
     * @return the controller of the given class, or null if the engine has none
     */
    public final <T> T getController(Class<T> type) {
        Map<Class<?>, BaseServiceController> controllers = this.controllers;
        Object controller = controllers != null ? controllers.get(type) : null;
        return type.isInstance(controller) ? type.cast(controller) : null;
    }

    /**
     * Stops the location updates and frees the engine's components. The API calls it after the
     * controllers and the module have stopped; it runs once.
     */
    public final synchronized void shutdown() {
        EngineComponents components = this.components;
        if (components == null) {
            return;
        }
        this.components = null;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(heartbeatIntent());
        }
        if (components.location != null) {
            components.location.destroy();
        }
        if (components.wakeLock != null) {
            components.wakeLock.destroy();
        }
        ClusterStore clusterStore = this.clusterStore;
        if (clusterStore != null) {
            clusterStore.release();
            this.clusterStore = null;
        }
        geofenceLocationListener = null;
        controllers.clear();
        EngineHolder.instance = null;
    }

    @Override
    public void onDestroy() {
        LocationEngineModule module = this.module;
        if (module != null && this.components != null) {
            HashMap<String, Object> message = new HashMap<String, Object>(1);
            message.put("shutdown", "1");
            for (BaseServiceController controller : controllers.values()) {
                controller.onShutdown(message);
            }
            module.stop();
        }
        shutdown();
        super.onDestroy();
    }

    final PendingIntent heartbeatIntent() {
        Intent intent = new Intent(this, LocationEngineServiceHeartbeatBroadcastReceiver.class);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Evaluates the watched geofences against each location sample, and hands the crossings each
     * geofence is watched for, as one ingress and one egress event, to the module's listeners.
     */
    static final class GeofenceLocationListener implements LocationDataService.LocationListener2 {

        /**
         * Egress margin of a GPS location, in units of its accuracy: the location must be outside
         * the geofence by 2.32 times its accuracy.
         */
        static final double EGRESS_MARGIN = 2.32;

        final ClusterStore clusterStore;

        final LocationEngineModule module;

        GeofenceLocationListener(ClusterStore clusterStore, LocationEngineModule module) {
            this.clusterStore = clusterStore;
            this.module = module;
        }

        @Override
        public void onLocation(LocationSample location) {
            Queue<Geofence2> geofences = clusterStore.updateGeofences(location, EGRESS_MARGIN);
            Queue<GeofenceEvent> ingressEvents = new LinkedList<GeofenceEvent>();
            Queue<GeofenceEvent> egressEvents = new LinkedList<GeofenceEvent>();
            for (Geofence2 geofence : geofences) {
                GeofenceTransition watched = GeofenceTransition.fromCode(geofence.transition);
                boolean both = watched == GeofenceTransition.INGRESS_EGRESS;
                if (geofence.ingress && (both || watched == GeofenceTransition.INGRESS)) {
                    ingressEvents.add(geofence.event);
                } else if (geofence.egress && (both || watched == GeofenceTransition.EGRESS)) {
                    egressEvents.add(geofence.event);
                }
            }
            dispatch(location, "ingress", ingressEvents);
            dispatch(location, "egress", egressEvents);
        }

        final void dispatch(LocationSample location, String type, Queue<GeofenceEvent> events) {
            Queue<LocationEngineModule.ModuleListener> listeners = module.listeners;
            if (events.peek() == null || listeners == null) {
                return;
            }
            GeofenceEvent2 event = new GeofenceEvent2(location);
            event.type = type;
            event.events = events;
            synchronized (listeners) {
                for (LocationEngineModule.ModuleListener listener : listeners) {
                    try {
                        listener.onEvent(listener, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException("LocationEngine", e);
                    }
                }
            }
        }
    }
}
