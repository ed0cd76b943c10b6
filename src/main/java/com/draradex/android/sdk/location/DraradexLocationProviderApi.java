package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.draradex.android.sdk.DraradexSdkRuntimeException;
import com.draradex.android.sdk.auth.AppAuthenticator;
import com.draradex.android.sdk.auth.SdkConfig;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.activity.ActivityController;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.apklib.controller.InVehicleLocationController;
import com.draradex.locationengine.apklib.geofence.GeofenceServiceController;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Requests activity changes, activity updates, device holding events, geofence events and
 *    in-vehicle location updates from the Draradex location engine.
 * </p>
 */
public final class DraradexLocationProviderApi extends DraradexLocationProviderApiSupport {

    /**
     * Request and removal type codes share one integer space and are matched by the switch in
     * invoke, so every value must stay distinct. Removal codes are odd offsets from 1 and request
     * codes even offsets from 0, giving 1, 3, 5 and 11 for the removals.
     */
    static final int API_TYPE_REMOVE_ACTIVITY_CHANGES = 1;

    static final int API_TYPE_REMOVE_ACTIVITY_UPDATES = API_TYPE_REMOVE_ACTIVITY_CHANGES + 2;

    static final int API_TYPE_REMOVE_DEVICE_HOLDING = API_TYPE_REMOVE_ACTIVITY_CHANGES + 4;

    static final int API_TYPE_REMOVE_IN_VEHICLE_LOCATION_UPDATES = API_TYPE_REMOVE_ACTIVITY_CHANGES + 10;

    static final int API_TYPE_REQUEST_ACTIVITY_CHANGES = 0;

    static final int API_TYPE_REQUEST_ACTIVITY_UPDATES = API_TYPE_REQUEST_ACTIVITY_CHANGES + 2;

    /**
     * Resolves to 6; removing one geofence is 7, and removing all is 1 + 7 = 8, so the two removal
     * codes differ even though both add 7.
     */
    static final int API_TYPE_ADD_GEOFENCE = API_TYPE_REQUEST_ACTIVITY_CHANGES + 6;

    static final int API_TYPE_REMOVE_GEOFENCE = API_TYPE_REQUEST_ACTIVITY_CHANGES + 7;

    /**
     * Resolves to 9, which no other code uses.
     */
    static final int API_TYPE_MONITORING_GEOFENCE = API_TYPE_REQUEST_ACTIVITY_CHANGES + 9;

    static final int API_TYPE_REMOVE_GEOFENCES = API_TYPE_REMOVE_ACTIVITY_CHANGES + 7;

    static final int API_TYPE_REQUEST_DEVICE_HOLDING = API_TYPE_REQUEST_ACTIVITY_CHANGES + 4;

    /**
     * Resolves to 10, one below the in-vehicle removal code of 11.
     */
    static final int API_TYPE_REQUEST_IN_VEHICLE_LOCATION_UPDATES = API_TYPE_REQUEST_ACTIVITY_CHANGES + 10;

    /**
     * Shared by all callers; written only inside the synchronized getInstance.
     */
    static DraradexLocationProviderApi sInstance;

    /**
     * <p>
     * Instance of {@link DraradexLocationProviderApi}; a new one is created if none exists
     *    or the previous one has been destroyed.
     * </p>
     * <p>
     * Only the application context is kept.
     * </p>
     *
     * @param context the application's context
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public static synchronized DraradexLocationProviderApi getInstance(Context context) {

        // A destroyed instance throws on every submit, so it is replaced here rather than handed
        // back.
        if ((sInstance == null) || (sInstance.mDestroyed.get() == 1)) {
            sInstance = new DraradexLocationProviderApi(context);
        }

        return sInstance;
    }

    /**
     * Maps a geofence ID to the callback waiting for its monitoring result. A second call with the
     * same ID replaces the earlier callback. onDestroy sets this field to null, so every reader
     * checks it first.
     */
    Map<String, DraradexMonitoringGeofenceCallback> mCallbacks = new ConcurrentHashMap<>();

    private DraradexLocationProviderApi(Context context) {

        // The authenticator keeps its state in the app-private "auth" directory. The boolean
        // passed to it compares two string literals, so it is always false.
        super(
            context, new AppAuthenticator(context.getDir("auth", Context.MODE_PRIVATE).getAbsolutePath(),
                "debug".equals("release")),
            new SdkConfig(context, Arrays.asList("Activity Recognition",
                "Geofence", "In-Vehicle Location"), "3.1.0.6"));
    }

    /**
     * <p>
     * Add a geofence to request event notifications for. This must be called for every
     * geofence that we would like to receive geofence event notifications for.
     * </p>
     *
     * @param event geofence crossing event types
     * @param geofenceId DraraDex geofence ID
     * @param latitude latitude, in decimal degrees, of the center of the circle that
     *                             bounds the geofence's shape
     * @param longitude longitude, in decimal degrees, of the center of the circle that
     *                              bounds the geofence's shape
     * @param radius in meters, at least 50
     * @param clazz the class that will process the geofence notification: this class must extend
     *                 {@link android.content.BroadcastReceiver}
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void addGeofence(String geofenceId, double latitude, double longitude, int radius, DraradexGeofenceEventEnum event,
                            Class<? extends BroadcastReceiver> clazz) {

        // The context is read into a local because shutdown sets the field to null. After destroy
        // this returns silently instead of throwing.
        Context context = mContext;

        if (context == null) {

            return;
        }

        // An ID made only of whitespace is rejected in the same way as a null ID.
        if ((geofenceId == null) || (geofenceId.trim().length() == 0)) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
        }

        // Both bounds are inclusive, so -90 and 90 are accepted; NaN fails both comparisons and
        // passes the check.
        if ((latitude < -90.0) || (latitude > 90)) {

            throw new DraradexSdkRuntimeException(500, "Invalid parameter: latitude");
        }

        if ((longitude < -180.0) || (longitude > 180.0)) {

            throw new DraradexSdkRuntimeException(500, "Invalid parameter: longitude");
        }

        // There is no upper bound on the radius; 50 itself is accepted.
        if (radius < 50) {

            throw new DraradexSdkRuntimeException(500, "radius cannot be less than 50m");
        }

        if (event == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: event");
        }

        if (clazz == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
        }

        // Generics already restrict the type at compile time; this runtime check still catches raw
        // or unchecked class arguments.
        if (!BroadcastReceiver.class.isAssignableFrom(clazz)) {

            throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
        }

        // All values reach the engine as strings. For example, a radius of 75 is sent as "75" and
        // a latitude of 48.0 as "48.0".
        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.receiverClass = clazz.getName();

        clientRegistration.addParameter("geofenceId", geofenceId);

        clientRegistration.addParameter("geofenceLatitude", String.valueOf(latitude));

        clientRegistration.addParameter("geofenceLongitude", String.valueOf(longitude));

        clientRegistration.addParameter("geofenceRadius", String.valueOf(radius));

        clientRegistration.addParameter("geofenceEvent", String.valueOf(event.getEvent()));

        // Registrations need authentication, while removals and queries pass false.
        submit(clientRegistration, API_TYPE_ADD_GEOFENCE, true);
    }

    /**
     * <p>
     * Add a ingress/egress geofence to request event notifications for. This must be called for every
     * geofence that we would like to receive geofence event notifications for.
     * </p>
     *
     * @param clazz the class that will process the geofence notification: this class must extend
     *                 {@link android.content.BroadcastReceiver}
     * @param geofenceId DraraDex geofence ID
     * @param latitude latitude, in decimal degrees, of the center of the circle that
     *                             bounds the geofence's shape
     * @param longitude longitude, in decimal degrees, of the center of the circle that
     *                              bounds the geofence's shape
     * @param radius in meters, at least 50
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void addGeofence(String geofenceId, double latitude, double longitude, int radius,
                            Class<? extends BroadcastReceiver> clazz) {

        // Uses INGRESS_EGRESS as the default event type.
        addGeofence(geofenceId, latitude, longitude, radius, DraradexGeofenceEventEnum.INGRESS_EGRESS, clazz);
    }

    /**
     * <p>
     * Shut down the location engine service and release this instance.
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void destroy() {

        // No registration is sent. dispatch catches this type code before invoke and runs the
        // shutdown path instead.
        submit(API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE, false);
    }

    /**
     * <p>
     * Check whether the device is inside a specific geofence, identified by its ID.
     * </p>
     *
     * @param geofenceId DraraDex geofence ID
     * @param callback receives the result of the check
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void monitoringGeofence(String geofenceId, DraradexMonitoringGeofenceCallback callback) {

        // Both fields can be null after destroy; the method then does nothing.
        Context context = mContext;

        Map<String, DraradexMonitoringGeofenceCallback> map = mCallbacks;

        if ((context == null) || (map == null)) {

            return;
        }

        if ((geofenceId == null) || (geofenceId.trim().length() == 0)) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
        }

        if (callback == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: callback");
        }

        // The callback is stored before submitting, because invoke looks it up by ID when the
        // request is dispatched, possibly later from the queue.
        map.put(geofenceId, callback);

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.addParameter("geofenceId", geofenceId);

        // The request is not authenticated, and no receiver class is set.
        submit(clientRegistration, API_TYPE_MONITORING_GEOFENCE, false);
    }

    @Override
    final ApiResponse invoke(LocationEngineService locationEngineService, ClientRegistration clientRegistration, int apiType) {

        ApiResponse apiResponse = null;

        // Every controller must be present; if any one is missing, null is returned for every type
        // code, and dispatch then treats the call as status 0 and does not throw.
        ActivityController activityController = locationEngineService.getController(ActivityController.class);

        GeofenceServiceController geofenceServiceController = locationEngineService.getController(GeofenceServiceController.class);

        Map<String, DraradexMonitoringGeofenceCallback> map = mCallbacks;

        InVehicleLocationController inVehicleLocationController = locationEngineService.getController(InVehicleLocationController.class);

        if ((activityController == null) || (geofenceServiceController == null) || (map == null)
            || (inVehicleLocationController == null)) {

            // A null response is never treated as an error by dispatch.
            return apiResponse;
        }

        // A type code that matches no case leaves apiResponse null.
        switch (apiType) {

            case API_TYPE_REQUEST_ACTIVITY_CHANGES: {

                apiResponse = activityController.requestActivityChange(clientRegistration);

                break;
            }

            case API_TYPE_REMOVE_ACTIVITY_CHANGES: {

                apiResponse = activityController.unregisterActivityChange(clientRegistration);

                break;
            }

            case API_TYPE_REQUEST_ACTIVITY_UPDATES: {

                apiResponse = activityController.requestActivityUpdates(clientRegistration);

                break;
            }

            case API_TYPE_REMOVE_ACTIVITY_UPDATES: {

                apiResponse = activityController.unregisterActivityUpdates(clientRegistration);

                break;
            }

            case API_TYPE_REQUEST_DEVICE_HOLDING: {

                apiResponse = activityController.requestDeviceHolding(clientRegistration);

                break;
            }

            case API_TYPE_REMOVE_DEVICE_HOLDING: {

                apiResponse = activityController.unregisterDeviceHolding(clientRegistration);

                break;
            }

            case API_TYPE_ADD_GEOFENCE: {

                apiResponse = geofenceServiceController.addGeofence(clientRegistration);

                break;
            }

            case API_TYPE_MONITORING_GEOFENCE: {

                // The ID is the one stored by monitoringGeofence. If the parameter is missing, id
                // is null and id.equals throws.
                String id = clientRegistration.getParameter("geofenceId");

                DraradexMonitoringGeofenceCallback callback = null;

                Set<String> keys = map.keySet();

                // Locking the map keeps this loop exclusive with the one in onDestroy. Writers
                // calling put on the concurrent map do not take this lock.
                synchronized (map) {

                    for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {

                        String key = iterator.next();

                        if (id.equals(key)) {

                            callback = map.get(key);

                            // The callback is removed as it is taken, so each registration fires
                            // at most once.
                            iterator.remove();
                        }
                    }
                }

                if (callback != null) {

                    // apiResponse is dereferenced without a null check, so checkGeofence must
                    // return a response.
                    apiResponse = geofenceServiceController.checkGeofence(clientRegistration);

                    if (apiResponse.code == 200) {

                        // The callback runs only on status 200, with whether the geofence exists.
                        callback.onMonitoringGeofenceCallback(id, apiResponse.exists);
                    }

                } else {

                    // no registered callback: nothing is sent to the engine
                    apiResponse = null;
                }

                break;
            }

            case API_TYPE_REMOVE_GEOFENCE: {

                apiResponse = geofenceServiceController.removeGeofence(clientRegistration);

                break;
            }

            case API_TYPE_REMOVE_GEOFENCES: {

                apiResponse = geofenceServiceController.removeAllGeofences(clientRegistration);

                break;
            }

            case API_TYPE_REQUEST_IN_VEHICLE_LOCATION_UPDATES: {

                apiResponse = inVehicleLocationController.requestMaxLatency(clientRegistration);

                break;
            }

            case API_TYPE_REMOVE_IN_VEHICLE_LOCATION_UPDATES: {

                // The remove code is routed to startInVehicleLocation, so the engine decides what
                // a removal means.
                apiResponse = inVehicleLocationController.startInVehicleLocation(clientRegistration);

                break;
            }
        }

        return apiResponse;
    }

    /**
     * Called by shutdownLocationEngineService after the queue is cleared and before mDestroyed is
     * set.
     */
    @Override
    protected final void onDestroy() {

        /*
         *  remove all geofence callbacks (if any)
         */
        Map<String, DraradexMonitoringGeofenceCallback> map = mCallbacks;

        if (map != null) {

            Collection<DraradexMonitoringGeofenceCallback> values = map.values();

            // This lock matches the one taken in the monitoring case of invoke.
            synchronized (map) {

                for (Iterator<DraradexMonitoringGeofenceCallback> iterator = values.iterator(); iterator.hasNext(); ) {

                    iterator.next();

                    iterator.remove();
                }
            }

            // The field is set to null after clearing, so later monitoringGeofence and invoke
            // calls see null and return early.
            mCallbacks = null;
        }
    }

    /**
     * <p>
     * Unregister request for in-vehicle location updates.
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void removeInVehicleLocationUpdates() {

        // The remove methods send only the package name, with no receiver class, and skip
        // authentication.
        Context context = mContext;

        if (context == null) {

            return;
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        submit(clientRegistration, API_TYPE_REMOVE_IN_VEHICLE_LOCATION_UPDATES, false);
    }

    /**
     * <p>
     * Unregister request for notifications about activity changes.
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void removeActivityChanges() {

        Context context = mContext;

        if (context == null) {

            return;
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        submit(clientRegistration, API_TYPE_REMOVE_ACTIVITY_CHANGES, false);
    }

    /**
     * <p>
     * Unregister request for notifications about activity updates.
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void removeActivityUpdates() {

        Context context = mContext;

        if (context == null) {

            return;
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        submit(clientRegistration, API_TYPE_REMOVE_ACTIVITY_UPDATES, false);
    }

    /**
     * <p>
     * Unregister request for notifications about device holding events.
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void removeDeviceHolding() {

        Context context = mContext;

        if (context == null) {

            return;
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        submit(clientRegistration, API_TYPE_REMOVE_DEVICE_HOLDING, false);
    }

    /**
     * <p>
     * Unregister a previously added geofence identified by its ID.
     * </p>
     *
     * @param geofenceId DraraDex geofence ID
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void removeGeofence(String geofenceId) {

        Context context = mContext;

        if (context == null) {

            return;
        }

        // The same blank-ID rule as addGeofence applies.
        if ((geofenceId == null) || (geofenceId.trim().length() == 0)) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: id");
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.addParameter("geofenceId", geofenceId);

        submit(clientRegistration, API_TYPE_REMOVE_GEOFENCE, false);
    }

    /**
     * <p>
     * Unregister all geofences added previously (if any).
     * </p>
     *
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void removeGeofences() {

        Context context = mContext;

        if (context == null) {

            return;
        }

        // No ID is sent; the engine removes every geofence for this package.
        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        submit(clientRegistration, API_TYPE_REMOVE_GEOFENCES, false);
    }

    /**
     * <p>
     * Request in-vehicle location updates without extra latency.
     * </p>
     * <p>
     * The given class must be a broadcast receiver.
     * </p>
     *
     * @param clazz called back with in-vehicle location updates
     * @throws DraradexSdkRuntimeException SDK system error
     */
    public final void requestInVehicleLocationUpdates(Class<? extends BroadcastReceiver> clazz) {

        // Zero is the lowest allowed latency, so this overload never fails the range check.
        int maxLatency = 0; //must be >= 0 and <= 300

        requestInVehicleLocationUpdates(maxLatency, clazz);
    }

    /**
     * <p>
     * Request in-vehicle location updates having a max. latency.
     * </p>
     * <p>
     * The given class must be a broadcast receiver.
     * </p>
     *
     * @param sec max. latency in seconds, between 0 and 300
     * @param clazz called back with in-vehicle location updates
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void requestInVehicleLocationUpdates(int sec, Class<? extends BroadcastReceiver> clazz) {

        Context context = mContext;

        if (context == null) {

            return;
        }

        // Both ends are inclusive: 0 and 300 are accepted, 301 is rejected.
        if ((sec < 0) || (sec > 300)) {

            throw new DraradexSdkRuntimeException(500, "maxLatency must be between 0 and 300 s");
        }

        if (clazz == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
        }

        if (!BroadcastReceiver.class.isAssignableFrom(clazz)) {

            throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.receiverClass = clazz.getName();

        // Sent as a string of whole seconds; for example, 120 becomes "120".
        clientRegistration.addParameter("inVehicleLocationMaxLatency", String.valueOf(sec));

        submit(clientRegistration, API_TYPE_REQUEST_IN_VEHICLE_LOCATION_UPDATES, true);
    }

    /**
     * <p>
     * Request notifications about activity changes.
     * </p>
     * <p>
     * The given class must be a broadcast receiver.
     * </p>
     *
     * @param clazz called back when an activity is detected
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void requestActivityChanges(Class<? extends BroadcastReceiver> clazz) {

        Context context = mContext;

        if (context == null) {

            return;
        }

        if (clazz == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
        }

        if (!BroadcastReceiver.class.isAssignableFrom(clazz)) {

            throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.receiverClass = clazz.getName();

        // Authentication is required. If it fails, submit returns without a request or an error.
        submit(clientRegistration, API_TYPE_REQUEST_ACTIVITY_CHANGES, true);
    }

    /**
     * <p>
     * Request notifications about activity updates.
     * </p>
     * <p>
     * The given class must be a broadcast receiver.
     * </p>
     *
     * @param clazz called back when an activity is detected
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void requestActivityUpdates(Class<? extends BroadcastReceiver> clazz) {

        Context context = mContext;

        if (context == null) {

            return;
        }

        if (clazz == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
        }

        if (!BroadcastReceiver.class.isAssignableFrom(clazz)) {

            throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.receiverClass = clazz.getName();

        submit(clientRegistration, API_TYPE_REQUEST_ACTIVITY_UPDATES, true);
    }

    /**
     * <p>
     * Request notifications about device holding events.
     * </p>
     * <p>
     * The given class must be a broadcast receiver.
     * </p>
     *
     * @param clazz called back when a holding event is detected
     * @throws DraradexSdkRuntimeException invalid params or SDK system error
     */
    public final void requestDeviceHolding(Class<? extends BroadcastReceiver> clazz) {

        Context context = mContext;

        if (context == null) {

            return;
        }

        if (clazz == null) {

            throw new DraradexSdkRuntimeException(500, "Missing parameter: receiverClass");
        }

        if (!BroadcastReceiver.class.isAssignableFrom(clazz)) {

            throw new DraradexSdkRuntimeException(500, "receiverClass must be a broadcast receiver");
        }

        ClientRegistration clientRegistration = new ClientRegistration();

        clientRegistration.packageName = context.getPackageName();

        clientRegistration.receiverClass = clazz.getName();

        submit(clientRegistration, API_TYPE_REQUEST_DEVICE_HOLDING, true);
    }
}
