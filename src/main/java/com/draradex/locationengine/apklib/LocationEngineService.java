/*
 * Builds the whole engine when the service is created. The shared components come first, then the
 * module. Then come three feature stacks: geofences, in-vehicle location matched to roads, and
 * activity recognition. Each stack's controller is registered by type and started, and the first
 * two stacks also get a state machine. The components are published through EngineHolder, and a
 * repeating heartbeat alarm is set. onStartCommand puts the service in the foreground and asks to
 * be restarted if it is killed. Teardown runs once: onDestroy notifies the controllers and stops
 * the module while the engine is still up, then shutdown releases everything.
 */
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

import com.draradex.locationengine.apklib.controller.InVehicleLocationController;
import com.draradex.locationengine.activity.ActivityDataService;
import com.draradex.locationengine.apklib.activity.ActivityController;
import com.draradex.locationengine.apklib.activity.ActivityServiceController;
import com.draradex.locationengine.apklib.geofence.GeofenceDatabase;
import com.draradex.locationengine.apklib.geofence.GeofenceServiceController;
import com.draradex.locationengine.apklib.sensors.AccelerometerService;
import com.draradex.locationengine.apklib.sensors.BatteryService;
import com.draradex.locationengine.apklib.sensors.GpsLocationService;
import com.draradex.locationengine.apklib.sensors.MotionSensorService;
import com.draradex.locationengine.apklib.sensors.NetworkLocationProviderService;
import com.draradex.locationengine.apklib.sensors.PassiveLocationProviderService;
import com.draradex.locationengine.apklib.sensors.ProximityService;
import com.draradex.locationengine.apklib.sensors.SignificantMotionService;
import com.draradex.locationengine.apklib.sensors.WakeLockService;
import com.draradex.locationengine.apklib.sensors.WifiScanService;
import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.ConfigStore;
import com.draradex.locationengine.core.EngineComponents;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.activity.ActivityDataModule;
import com.draradex.locationengine.core.activity.ActivityRecognitionModule;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.core.geofence.GeofenceServiceContext;
import com.draradex.locationengine.core.geofence.store.ClusterStore;
import com.draradex.locationengine.core.mapmatch.network.RoadNetwork;
import com.draradex.locationengine.dataservice.ErrorDataService;
import com.draradex.locationengine.geofence.GeofenceConfig;
import com.draradex.locationengine.geofence.GeofenceService;
import com.draradex.locationengine.geofence.state.GeofenceStateMachine;
import com.draradex.locationengine.geom.GeomCache;
import com.draradex.locationengine.geom.GeomSource;
import com.draradex.locationengine.geom.PageStore;
import com.draradex.locationengine.geom.TileCache;
import com.draradex.locationengine.mapmatch.EngineSettings;
import com.draradex.locationengine.mapmatch.LocationEngine;
import com.draradex.locationengine.state.TrackerStateMachine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * The location engine: a foreground service that builds the engine's components and module,
 *    holds the service controllers that serve the API, and runs until the API shuts it down.
 * </p>
 */
public class LocationEngineService extends Service {

    static final String TAG = "LocationEngineService";

    /**
     * Every start command passes this same id to startForeground, so the service keeps a single
     * notification.
     */
    static final int NOTIFICATION_ID = 0x7a3d;

    /**
     * between two heartbeats, in milliseconds
     */
    static final long HEARTBEAT_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    /**
     * between two geofence checks while the device stays where it is, in milliseconds
     */
    static final long GEOFENCE_TIMEOUT = 120000L;

    /**
     * Controllers by class; the API looks them up with {@link #getController(Class)}.
     */
    public Map<Class<?>, BaseServiceController> controllers = new ConcurrentHashMap<Class<?>, BaseServiceController>();

    /**
     * Set in onCreate after activate. shutdown destroys the module but keeps this reference, so
     * onDestroy relies on components, not on this field, to tell whether the engine is still up.
     */
    public LocationEngineModule module;

    /**
     * Non-null from onCreate until shutdown. shutdown uses it as its run-once flag, and onDestroy
     * uses it to tell that the engine is still up.
     */
    EngineComponents components;

    /**
     * Kept, like the two state machines and the activity objects below, only so shutdown can
     * release them; shutdown sets each one to null after releasing it.
     */
    GeofenceConfig geofenceConfig;

    GeofenceStateMachine geofenceStateMachine;

    TrackerStateMachine trackerStateMachine;

    EngineContext activityContext;

    ActivityDataModule activityDataModule;

    @Override
    public void onCreate() {

        super.onCreate();

        // Every component is constructed before any attach call, so all fields are set when attach
        // runs. accel and sensor are built but are not attached here.
        EngineComponents components = new EngineComponents();
        components.config = new Config();
        components.configStore = new ConfigStore(this);
        // One thread pool factory on the main looper serves the module and all three stacks below.
        components.threadPools = new ThreadPoolFactory(Looper.getMainLooper());
        components.wakeLock = new WakeLockService(this);
        components.error = new ErrorDataService<EngineComponents>();
        components.battery = new BatteryService(this);
        components.location = new GpsLocationService(this);
        components.network = new NetworkLocationProviderService(this);
        components.accel = new AccelerometerService(this);
        components.sensor = new MotionSensorService(this);
        components.wakeLock.attach(components);
        components.error.attach(components);
        components.battery.attach(components);
        components.location.attach(components);
        components.network.attach(components);
        this.components = components;
        // Published before the module and the stacks are built, so code that reads the holder
        // while they are being constructed already finds the components.
        EngineHolder.instance = new EngineHolder(components);

        LocationEngineModule module = new LocationEngineModule(components);
        // The module is activated before any controller receives it.
        module.activate();
        this.module = module;

        /*
         *  geofences
         */
        GeofenceServiceContext geofenceServiceContext = new GeofenceServiceContext();
        // This one context is shared: the in-vehicle engine and the activity context below reuse
        // it, together with the sensor services it holds.
        geofenceServiceContext.threadPoolFactory = components.threadPools;
        geofenceServiceContext.config = components.config;
        geofenceServiceContext.preferences = components.configStore;
        geofenceServiceContext.locationDataService = components.location;
        geofenceServiceContext.networkLocationService = components.network;
        // The passive, significant-motion, Wi-Fi and proximity services live only in this context;
        // shutdown reaches them through geofenceConfig.context to destroy them.
        geofenceServiceContext.passiveLocationService = new PassiveLocationProviderService(this);
        geofenceServiceContext.significantMotionDataService = new SignificantMotionService(this);
        geofenceServiceContext.wakeLockDataService = components.wakeLock;
        geofenceServiceContext.wifiScanDataService = new WifiScanService(this);
        geofenceServiceContext.proximityDataService = new ProximityService(this);
        geofenceServiceContext.passiveLocationService.attach(components);
        geofenceServiceContext.significantMotionDataService.attach(components);
        geofenceServiceContext.wifiScanDataService.attach(components);
        geofenceServiceContext.proximityDataService.attach(components);

        GeofenceConfig geofenceConfig = new GeofenceConfig();
        geofenceConfig.threadPools = components.threadPools;
        geofenceConfig.wakeLock = components.wakeLock;
        geofenceConfig.error = components.error;
        // The same components object fills both locationEngine and engine.
        geofenceConfig.locationEngine = components;
        geofenceConfig.engine = components;
        geofenceConfig.context = geofenceServiceContext;
        geofenceConfig.manager = GeofenceDatabase.getInstance(this);
        geofenceConfig.geofences = new ClusterStore(geofenceConfig.manager);
        // The stationary check interval is 120000 ms, which is two minutes between geofence
        // checks.
        geofenceConfig.geofenceService = new GeofenceService(GEOFENCE_TIMEOUT);
        // The geofence service is attached only after every config field has been set.
        geofenceConfig.geofenceService.attach(geofenceConfig);
        this.geofenceConfig = geofenceConfig;

        GeofenceServiceController geofenceServiceController = new GeofenceServiceController(geofenceConfig,
            geofenceServiceContext, this, module);
        // Registered before start, so getController can already return the controller while it
        // starts.
        controllers.put(GeofenceServiceController.class, geofenceServiceController);
        geofenceServiceController.start();

        // The geofence state machine starts after its controller has started.
        geofenceStateMachine = new GeofenceStateMachine(geofenceConfig);
        geofenceStateMachine.start();

        /*
         *  in-vehicle location: fixes matched to the roads of the geometry server's pages
         */
        LocationEngine locationEngine = new LocationEngine();
        locationEngine.threadPools = components.threadPools;
        locationEngine.wakeLock = components.wakeLock;
        locationEngine.error = components.error;
        locationEngine.locationEngine = components;
        locationEngine.context = geofenceServiceContext;
        locationEngine.roadNetwork = new RoadNetwork(locationEngine, new GeomCache(
            new PageStore(this, components.config, components.configStore), new GeomSource(), new TileCache()));
        EngineSettings engineSettings = new EngineSettings();
        // The in-vehicle engine is created enabled.
        engineSettings.enabled = true;

        InVehicleLocationController inVehicleLocationController = new InVehicleLocationController(locationEngine,
            engineSettings, this, module);
        controllers.put(InVehicleLocationController.class, inVehicleLocationController);
        inVehicleLocationController.start();

        // The tracker state machine gets the same LocationEngine that the controller uses, and it
        // starts after that controller.
        trackerStateMachine = new TrackerStateMachine(locationEngine);
        trackerStateMachine.start();

        /*
         *  activity recognition: the activity model, the activity data service on the motion
         *  sensors, and the data module whose state machine runs the recognition
         */
        EngineContext activityContext = new EngineContext();
        activityContext.threadPools = components.threadPools;
        activityContext.wakeLock = components.wakeLock;
        activityContext.error = components.error;
        activityContext.components = components;
        activityContext.locationEngine = components;
        activityContext.context = geofenceServiceContext;
        activityContext.activityModule = new ActivityRecognitionModule();
        // Each activity part is started right after it is assigned, so the recognition module is
        // already in the context when the data service starts.
        activityContext.activityModule.onStart(activityContext);
        activityContext.activityData = new ActivityDataService();
        activityContext.activityData.onStart(activityContext);
        this.activityContext = activityContext;
        // The data module is created last, after both activity parts have started.
        activityDataModule = new ActivityDataModule(activityContext);

        ActivityServiceController activityServiceController = new ActivityServiceController(activityContext,
            activityDataModule, this, module);
        // Keyed by the ActivityController interface rather than by the implementing class, so
        // getController(ActivityController.class) finds it.
        controllers.put(ActivityController.class, activityServiceController);
        activityServiceController.start();

        /*
         *  enable {@link LocationEngineServiceHeartbeatBroadcastReceiver} and its alarm
         */
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, LocationEngineServiceHeartbeatBroadcastReceiver.class),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The receiver is enabled first, so the alarm has a receiver to deliver to.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The alarm first fires one interval (fifteen minutes) after now on the elapsed-time
            // clock, waking the device, and then repeats at an inexact rate the system may batch.
            // Running onCreate again replaces the alarm, because heartbeatIntent always returns a
            // matching PendingIntent.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL,
                HEARTBEAT_INTERVAL, heartbeatIntent());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // started with startForegroundService from API 26 on, so it goes to the foreground
        Notification notification = LocationUtils.buildNotification(TAG, this, null);
        // Every start command calls startForeground with the same id, so a repeated start updates
        // the one notification instead of adding another.
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_STICKY asks the system to recreate the service after killing it; a new instance
        // runs onCreate and builds the whole engine again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder wrapping this instance for each bind; only clients in the same process can
        // cast it to LocationEngineBinder and reach the service object.
        return new LocationEngineBinder(this);
    }

    /**
     * @return the controller of the given class, or null if the engine has none
     */
    public final <T> T getController(Class<T> type) {
        // The field is read into a local once, so the null check and the lookup use the same map.
        Map<Class<?>, BaseServiceController> controllers = this.controllers;
        Object controller = controllers != null ? controllers.get(type) : null;
        // isInstance is false for null, so a missing entry gives null. An entry whose controller
        // does not implement the requested type also gives null rather than a ClassCastException.
        return type.isInstance(controller) ? type.cast(controller) : null;
    }

    /**
     * Stops the location updates and frees the engine's components. The API calls it after the
     * controllers and the module have stopped; it runs once.
     */
    public final synchronized void shutdown() {
        EngineComponents components = this.components;
        // The method holds the instance lock and clears components before doing anything else, so
        // a second call returns here at once; this covers the call from onDestroy after the API's
        // own call.
        if (components == null) {
            return;
        }
        this.components = null;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The cancel matches the alarm that onCreate set, because heartbeatIntent builds an
            // equal PendingIntent.
            alarmManager.cancel(heartbeatIntent());
        }
        GeofenceStateMachine geofenceStateMachine = this.geofenceStateMachine;
        if (geofenceStateMachine != null) {
            // The state machines, the activity parts and the geofence stack are released before
            // the shared components they were given.
            geofenceStateMachine.dispose();
            this.geofenceStateMachine = null;
        }
        TrackerStateMachine trackerStateMachine = this.trackerStateMachine;
        if (trackerStateMachine != null) {
            trackerStateMachine.dispose();
            this.trackerStateMachine = null;
        }
        ActivityDataModule activityDataModule = this.activityDataModule;
        if (activityDataModule != null) {
            activityDataModule.release();
            this.activityDataModule = null;
        }
        EngineContext activityContext = this.activityContext;
        if (activityContext != null) {
            activityContext.activityData.destroy();
            // The activity module's loader is quit after the data service is destroyed.
            activityContext.activityModule.loader.quit();
            this.activityContext = null;
        }
        GeofenceConfig geofenceConfig = this.geofenceConfig;
        if (geofenceConfig != null) {
            geofenceConfig.geofenceService.destroy();
            // The cluster store is released after the geofence service is destroyed, then the
            // sensor services that exist only in the geofence context are destroyed.
            geofenceConfig.geofences.release();
            GeofenceServiceContext context = geofenceConfig.context;
            context.passiveLocationService.destroy();
            context.significantMotionDataService.destroy();
            context.wifiScanDataService.destroy();
            context.proximityDataService.destroy();
            this.geofenceConfig = null;
        }
        // The shared components come last, with the error service and the wake lock after the
        // sensor services.
        components.location.destroy();
        components.network.destroy();
        components.accel.destroy();
        components.sensor.destroy();
        components.battery.destroy();
        components.error.destroy();
        components.wakeLock.destroy();
        LocationEngineModule module = this.module;
        if (module != null) {
            module.destroy();
        }
        // Once the map is cleared, getController returns null for every type.
        controllers.clear();
        // Clears the holder, so code that reads it after shutdown finds no engine.
        EngineHolder.instance = null;
    }

    @Override
    public void onDestroy() {
        LocationEngineModule module = this.module;
        // Skipped once shutdown has run, because components is then null; this keeps the
        // controllers from being told twice.
        if (module != null && this.components != null) {
            HashMap<String, Object> message = new HashMap<String, Object>(1);
            // Each controller receives the same one-entry map, with the key shutdown set to the
            // string 1.
            message.put("shutdown", "1");
            for (BaseServiceController controller : controllers.values()) {
                controller.onShutdown(message);
            }
            // The module stops only after every controller has been told; shutdown then releases
            // everything else.
            module.stop();
        }
        shutdown();
        super.onDestroy();
    }

    final PendingIntent heartbeatIntent() {
        Intent intent = new Intent(this, LocationEngineServiceHeartbeatBroadcastReceiver.class);
        // An explicit intent with request code 0 gives an equal PendingIntent on every call, which
        // lets shutdown's cancel find the alarm set in onCreate. FLAG_IMMUTABLE stops other code
        // from filling in the intent.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
