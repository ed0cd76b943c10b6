/*
 * Exposes geofence API calls (add, check, remove one, remove all) for client packages and delivers
 * geofence transitions back to them as broadcasts. The add and remove calls validate their
 * parameters and answer at once, then pass the same ClientRegistration to sendCommand with a
 * command constant that handleCommand switches on. handleCommand applies that constant to the
 * GeofenceManager and registers or unregisters the client. deliverEvents turns each
 * GeofenceEventGroup into pipe-separated strings, groups them by owning package and sends them to
 * each registered receiver class. Two references taken from the config, geofencer and
 * geofenceManager, are shared by all methods and cleared in close, after which every API call
 * answers "geofencer not running".
 */
package com.draradex.locationengine.apklib.geofence;

import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ConfigStore;
import com.draradex.locationengine.core.IServiceContext;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.ServiceConfig;
import com.draradex.locationengine.core.concurrent.MessageService.StateListener;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.apklib.BaseServiceController;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientKey;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.geofence.GeofenceConfig;
import com.draradex.locationengine.geofence.GeofenceManager;
import com.draradex.locationengine.core.geofence.GeofenceServiceContext;
import com.draradex.locationengine.core.geofence.store.ClusterStore;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceEventGroup;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;
import com.draradex.locationengine.core.geofence.codec.GeofenceKeyParser;
import com.draradex.locationengine.core.geofence.codec.GeofenceKeyWriter;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Acts as a state listener on the message service and as a GeofenceManager listener. Only the
 * removal callback does work: it keeps the stored ingress keys in step with removed geofences.
 */
public class GeofenceServiceController extends BaseServiceController implements StateListener, GeofenceManager.Listener
{
    /**
     * Taken from config.manager in the constructor and set to null by close. Each method copies it
     * to a local once and treats null as "not running".
     */
    GeofenceManager geofencer;

    /**
     * Checks each parameter in turn and returns code 500 with a message at the first failure. Code
     * 200 means only that the request passed validation and was handed to sendCommand. The add
     * itself happens later in handleCommand, whose failures are logged but never reach this
     * response.
     */
    public final ApiResponse addGeofence(ClientRegistration parameters)
    {
        final GeofenceManager geofencer = this.geofencer;
        ApiResponse response = new ApiResponse();
        if (geofencer != null)
        {
            try
            {
                // When parameters is null, every later check would also fail, but this one runs
                // first, so the caller sees "Missing parameter: id". An id of only spaces is
                // rejected the same way.
                String geofenceId = parameters == null ? null : parameters.optString("geofenceId");
                if (geofenceId == null || geofenceId.trim().length() == 0)
                {
                    response.code = 500;
                    response.message = "Missing parameter: id";
                    return response;
                }

                // The default of -91 lies outside the valid range, so a missing latitude fails
                // here. For example, an absent key gives -91, and -91 < -90 yields "Invalid
                // parameter: latitude". The bounds -90 and 90 are themselves accepted.
                double latitude = parameters == null ? -91 : parameters.optDouble("geofenceLatitude", -91);
                if ((latitude < -90) || (latitude > 90))
                {
                    response.code = 500;
                    response.message = "Invalid parameter: latitude";
                    return response;
                }

                // The same pattern applies to longitude: the default of -181 is out of range, so a
                // missing value gives "Invalid parameter: longitude".
                double longitude = parameters == null ? -181 : parameters.optDouble("geofenceLongitude", -181);
                if ((longitude < -180) || (longitude > 180))
                {
                    response.code = 500;
                    response.message = "Invalid parameter: longitude";
                    return response;
                }

                // The default of 0 is below the minimum, so a missing radius is rejected. A radius
                // of 50 passes and 49 fails.
                int radius = parameters == null ? 0 : parameters.optInt("geofenceRadius", 0);
                if (radius < 50)
                {
                    response.code = 500;
                    response.message = "radius cannot be less than 50m";
                    return response;
                }

                // Unlike the other defaults, 0 is inside the allowed range 0 to 2, so a missing
                // event passes. handleCommand also falls back to 0 through optInt.
                int event = parameters == null ? 0 : parameters.optInt("geofenceEvent", 0);
                if ((event < 0) || (event > 2))
                {
                    response.code = 500;
                    response.message = "Invalid parameter: event";
                    return response;
                }

                // Only null is rejected here; an empty package name passes. That name later
                // becomes the geofence owner and the key for registration lookup.
                String packageName = parameters == null ? null : parameters.packageName;
                if (packageName == null)
                {
                    response.code = 500;
                    response.message = "Missing parameter: packageName";
                    return response;
                }

                String receiverClass = parameters == null ? null : parameters.receiverClass;
                if (receiverClass == null)
                {
                    response.code = 500;
                    response.message = "Missing parameter: receiverClass";
                    return response;
                }

                response.code = 200;
                // The caller's object is passed on as is. handleCommand later sets its serviceName
                // before registering it.
                sendCommand(COMMAND_ADD, parameters);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                response.code = 500;
                response.message = e.getMessage();
            }
        }
        else
        {
            response.code = 500;
            response.message = "geofencer not running";
        }
        return response;
    }

    /**
     * parameters is always cast to ClientRegistration, the type every public method passes to
     * sendCommand. In each branch, exceptions are logged and swallowed, so no failure reaches the
     * caller, whose response was already 200.
     */
    @Override // BaseServiceController
    protected final void handleCommand(int command, Object parameters)
    {
        final ClientRegistration params = (ClientRegistration) parameters;
        final GeofenceManager geofencer = this.geofencer;
        final String geofenceId, packageName;
        Geofence geofence, sameGeofence;
        switch (command)
        {
            case COMMAND_ADD:
                if (geofencer != null)
                {
                    try
                    {
                        // Values are read with get accessors after addGeofence has already
                        // validated them. The event type alone still uses optInt with the same 0
                        // default as the validation.
                        geofenceId = params.getString("geofenceId");
                        double geofenceLatitude = params.getDouble("geofenceLatitude");
                        double geofenceLongitude = params.getDouble("geofenceLongitude");
                        int geofenceRadius = params.getInt("geofenceRadius");
                        int geofenceEvent = params.optInt("geofenceEvent", 0);
                        packageName = params.packageName;
                        geofence = new Geofence(geofenceId, geofenceLatitude, geofenceLongitude, geofenceRadius, geofenceEvent);
                        // The owner is the requesting package. The key is built after this
                        // assignment, so the lookup below sees the owner set on the new geofence.
                        geofence.owner = packageName;
                        sameGeofence = geofencer.findGeofence(geofence.getKey());
                        if (sameGeofence != null)
                        {
                            // An existing geofence is replaced only when canUpdateFrom allows it;
                            // otherwise it is left unchanged. The client is registered again in
                            // either case.
                            if (geofence.canUpdateFrom(sameGeofence))
                            {
                                geofencer.updateGeofence(geofence);
                            }
                        }
                        else
                        {
                            geofencer.addGeofence(geofence);
                        }
                        // This is the same "Geofence" name that deliverEvents puts into ClientKey
                        // to find the registration. A different value would leave the client
                        // without broadcasts.
                        params.serviceName = SERVICE_NAME;
                        registerClient(params);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                    }
                }
                break;

            case COMMAND_REMOVE:
                if (geofencer != null)
                {
                    try
                    {
                        geofenceId = params.getString("geofenceId");
                        packageName = params.packageName;
                        // The key pairs the id with the caller's package, so a package can only
                        // find and remove geofences registered under its own name. An unknown id
                        // is silently ignored.
                        geofence = geofencer.findGeofence(new GeofenceKey(geofenceId, packageName));
                        if (geofence != null)
                        {
                            geofencer.removeGeofence(geofence);
                        }
                        // The client is unregistered only once it owns no geofences. For example,
                        // a package with two geofences that removes one is left with a count of 1
                        // and stays registered.
                        int count = geofencer.countGeofencesByRequestId(packageName);
                        if (count == 0)
                        {
                            params.serviceName = SERVICE_NAME;
                            unregisterClient(params.toMap());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                    }
                }
                break;

            case COMMAND_REMOVE_ALL:
                if (geofencer != null)
                {
                    try
                    {
                        packageName = params.packageName;
                        int count;
                        // A null list counts as zero geofences. The client is unregistered even
                        // when nothing was removed.
                        List<Geofence> geofences = geofencer.getGeofencesByRequestId(packageName);
                        count = geofences == null ? 0 : geofences.size();
                        if (count > 0)
                        {
                            for (int i = 0; i < count; ++i)
                            {
                                geofence = geofences.get(i);
                                geofencer.removeGeofence(geofence);
                            }
                        }
                        params.serviceName = SERVICE_NAME;
                        unregisterClient(params.toMap());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                    }
                }
                break;
        }
    }

    /**
     * Answers synchronously from the manager instead of going through sendCommand. It sees only
     * geofences that handleCommand has already added. exists is set only on the 200 path; the
     * error paths leave it at its default.
     */
    public final ApiResponse checkGeofence(ClientRegistration parameters)
    {
        final GeofenceManager geofencer = this.geofencer;
        ApiResponse response = new ApiResponse();
        if (geofencer != null)
        {
            try
            {
                String geofenceId = parameters == null ? null : parameters.optString("geofenceId");
                if (geofenceId == null || geofenceId.trim().length() == 0)
                {
                    response.code = 500;
                    response.message = "Missing parameter: id";
                    return response;
                }

                String packageName = parameters == null ? null : parameters.packageName;
                if (packageName == null)
                {
                    response.code = 500;
                    response.message = "Missing parameter: packageName";
                    return response;
                }

                response.code = 200;
                Geofence geofence = geofencer.findGeofence(new GeofenceKey(geofenceId, packageName));
                response.exists = geofence != null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                response.code = 500;
                response.message = e.getMessage();
            }
        }
        else
        {
            response.code = 500;
            response.message = "geofencer not running";
        }
        return response;
    }

    @Override // BaseServiceController
    protected final void onStart(LocationEngineModule lem, IServiceContext context)
    {
        // The config is cast to GeofenceConfig but held as a ServiceConfig. Only its engine's
        // configStore is used here.
        ServiceConfig geofenceContext = (GeofenceConfig) getConfig();

        ConfigStore configStore = null;
        if(geofenceContext != null)
            configStore = geofenceContext.engine.configStore;

        ClusterStore clusterStore = this.geofenceManager;
        // If the store, config or config store is missing, the method returns before registering
        // in the entries queue and before refresh, so nothing is loaded.
        if(clusterStore == null || geofenceContext == null || configStore == null)
            return;

        Map<String,Object> overrideParams = null;
        String geofenceKeys = configStore.getString(GEOFENCE_INGRESS_KEYS);
        // Stored ingress keys are passed on only when the config store flag "processKilled" equals
        // "1". Otherwise, or when parsing yields null, refresh receives null overrides.
        if(geofenceKeys != null && "1".equals(configStore.getString("processKilled")))
        {
            List<GeofenceKey> keys = GeofenceKeyParser.parse(geofenceKeys);
            if(keys != null)
            {
                overrideParams = new HashMap<String, Object>();
                overrideParams.put(GEOFENCE_INGRESS_KEYS, keys);
            }
        }

        // The queue object itself is the lock. Other code that synchronizes on the same queue sees
        // the addition as a whole.
        Queue events = clusterStore.entries;
        if (events != null)
        {
            synchronized (events)
            {
                CollectionUtils.add(events, GeofenceServiceController.this);
            }
        }

        // This runs whether or not overrides were built, so the store is refreshed on every start
        // that gets this far.
        clusterStore.refresh(overrideParams);
    }

    /**
     * No work is needed on add or update. Only removal changes the persisted ingress keys.
     */
    @Override // Listener
    public final void onGeofenceAdded(Geofence geofence)
    {
    }

    @Override // Listener
    public final void onGeofenceUpdated(Geofence geofence)
    {
    }

    /**
     * Rewrites the stored ingress key list without the removed geofence's key. For example, stored
     * keys A, B, C and removal of B write back A, C. If the key is absent, or the stored value is
     * missing or parses to nothing, the store is not written at all.
     */
    @Override // Listener
    public final void onGeofenceRemoved(final Geofence geofence)
    {
        final ServiceConfig geofenceContext = (GeofenceConfig) getConfig();
        ConfigStore configStore = null;
        if(geofenceContext != null)
            configStore = geofenceContext.engine.configStore;

        if(geofenceContext == null || configStore == null)
            return;

        String geofenceKeys = configStore.getString(GEOFENCE_INGRESS_KEYS);
        if (geofenceKeys != null)
        {
            boolean found = false;
            List<GeofenceKey> keys = GeofenceKeyParser.parse(geofenceKeys);
            int numKeys = keys == null ? 0 : keys.size();
            if(numKeys > 0)
            {
                GeofenceKey geofenceKey = geofence.getKey();
                Iterator<GeofenceKey> keysIt = keys.iterator();
                while(keysIt.hasNext())
                {
                    // Only the first equal key is removed, because the loop breaks right after it.
                    // A second identical entry would stay in the list.
                    if(geofenceKey.equals(keysIt.next()))
                    {
                        found = true;
                        keysIt.remove();
                        break;
                    }
                }
                if(found)
                {
                    // The list is serialized back with GeofenceKeyWriter, the counterpart of the
                    // parser used when reading, so onStart can parse it again.
                    geofenceKeys = GeofenceKeyWriter.write(keys);
                    configStore.put(GEOFENCE_INGRESS_KEYS, geofenceKeys);
                }
            }
        }
    }

    /**
     * Acts only when running is true and the store, module and context are all present. It calls
     * toggleListener(this), the same call close makes on teardown, and then runs the base class
     * onStart. A change to not running does nothing here.
     */
    @Override // StateListener
    public final void onStateChanged(boolean running)
    {
        ClusterStore gm = this.geofenceManager;
        LocationEngineModule lem = this.module;
        GeofenceServiceContext context = (GeofenceServiceContext) this.context;
        if ((gm != null) && (lem != null) && (context != null) && running)
        {
            gm.toggleListener(this);
            super.onStart(lem, context);
        }
    }

    public GeofenceServiceController(GeofenceConfig config, GeofenceServiceContext context, LocationEngineService s, LocationEngineModule lem)
    {
        // The tag passed to the base class matches the one used for every exception log in this
        // class. SERVICE_NAME is the single service this controller is registered for.
        super("LocationEngineGeofenceServiceController", config, context, s, lem, new String[]{SERVICE_NAME});

        this.geofencer = config.manager;
        this.geofenceManager = config.geofences;
        // config.manager is used without a null check, so the config must carry a manager.
        this.geofencer.addListener(this);
    }

    /**
     * Stopping only flushes the cluster store. Listeners and fields stay in place until close.
     */
    @Override // BaseServiceController
    protected final void onStop(IServiceContext context)
    {
        ClusterStore geofenceManager = this.geofenceManager;
        if (geofenceManager != null)
        {
            // Casting null to Map chooses the Map-taking flush overload at compile time.
            geofenceManager.flush((Map<String, Object>) null);
        }
    }

    /**
     * Detaches from both the manager and the store and clears both fields. After this, the public
     * API methods return "geofencer not running", and onStateChanged and onStop skip their work.
     */
    @Override // BaseServiceController
    protected final void close()
    {
        GeofenceManager geofencer = this.geofencer;
        if (geofencer != null)
        {
            geofencer.removeListener(this);
            this.geofencer = null;
        }

        ClusterStore geofenceManager = this.geofenceManager;
        if (geofenceManager != null)
        {
            geofenceManager.toggleListener(this);
            this.geofenceManager = null;
        }
    }

    /**
     * Only GeofenceEventGroup samples with at least one event are handled; other samples are
     * ignored. A failure while building the groups falls to the outer catch and stops delivery for
     * every package in that sample.
     */
    @Override // BaseServiceController
    protected final void deliverEvents(LocationSample sample)
    {
        LocationEngineService locationEngineService = this.service;
        if (locationEngineService != null)
        {
            try
            {
                if (sample instanceof GeofenceEventGroup)
                {
                    GeofenceEventGroup geofenceEvent = (GeofenceEventGroup) sample;
                    Queue<GeofenceEvent> geofenceTransitions = geofenceEvent.events;
                    if ((geofenceTransitions != null) && (geofenceTransitions.peek() != null))
                    {
                        String id, packageName;
                        int count;
                        Map<String, Object[]> groups = new HashMap<String, Object[]>();
                        for (GeofenceEvent event: geofenceTransitions)
                        {
                            Geofence geofence = event.geofence;
                            id = geofence.geofenceId;
                            // The pipe is the field separator in the serialized event, so a pipe
                            // inside the id is encoded. For example, id "a|b" becomes "a%7Cb".
                            if (id.indexOf("|") != -1)
                            {
                                id = id.replaceAll("\\|", "%7C");
                            }

                            // The event is serialized as quoted fields: id, latitude, longitude,
                            // radius, geofence transition, owner, event transition and event time.
                            // For example, it reads
                            // ["home"|"51.5"|"-0.1"|"100"|"0"|"pkg.a"|"1"|"12345"].
                            StringBuilder builder = new StringBuilder();
                            builder
                                .append("[\"").append(id).append("\"")
                                .append("|\"").append(geofence.latitude).append("\"")
                                .append("|\"").append(geofence.longitude).append("\"")
                                .append("|\"").append(geofence.radius).append("\"")
                                .append("|\"").append(geofence.transition).append("\"")
                                .append("|\"").append(geofence.owner).append("\"")
                                .append("|\"").append(event.transition).append("\"")
                                .append("|\"").append(event.time).append("\"")
                                .append("]");

                            // Each group is an array of {count, list of strings}, and the count
                            // always equals the list size. For example, three events owned by
                            // pkg.a give {3, [s1, s2, s3]}.
                            packageName = geofence.owner;
                            Object[] group = groups.get(packageName);
                            if (group == null)
                            {
                                group = new Object[] {0, new ArrayList<String>()};
                                groups.put(packageName, group);
                            }
                            count = (Integer) group[0];
                            {
                                @SuppressWarnings("unchecked")
                                final List<String> list = (List<String>) group[1];
                                list.add(builder.toString());
                            }
                            group[0] = count + 1;
                        }

                        // Groups are sent per owning package. A package with no "Geofence"
                        // registration gets nothing, and its events are dropped.
                        for (String key : groups.keySet())
                        {
                            ClientKey client = new ClientKey("Geofence", key);
                            Map<String, Map<ClientKey, ClientRegistration>> registrations = this.registrations;
                            Map<ClientKey, ClientRegistration> registrationsByClient;
                            // Registrations form a two-level map, first by service name and then
                            // by ClientKey. A missing level gives null and skips the package.
                            ClientRegistration registration = registrations != null && (registrationsByClient = registrations.get(client.serviceName)) != null
                                ? registrationsByClient.get(client)
                                : null;
                            if (registration != null)
                            {
                                Object[] group = groups.get(key);
                                count = (Integer) group[0];
                                @SuppressWarnings("unchecked")
                                List<String> list = (List<String>) group[1];
                                // The receiver class comes from the stored registration, not from
                                // the events.
                                String receiverClass = registration.receiverClass;
                                // Class.forName throws when either class cannot be loaded. This
                                // package is then skipped and delivery goes on with the rest.
                                Class<?> geofenceEventsReceiverClass, receiverClass2;
                                try
                                {
                                    geofenceEventsReceiverClass = Class.forName("com.draradex.android.sdk.location.DraradexGeofenceEventsReceiver");
                                    receiverClass2 = Class.forName(receiverClass);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                                    continue;
                                }
                                String numGeofences, g;
                                // SDK events receivers get all transitions in one broadcast, other receivers one broadcast per transition
                                if (geofenceEventsReceiverClass.isAssignableFrom(receiverClass2))
                                {
                                    // The extras are "context" (the group's type), "numGeofences"
                                    // (the count) and g_0 up to g_(count-1). For example, a count
                                    // of 3 fills g_0, g_1 and g_2.
                                    Location location = LocationUtils.toLocation(geofenceEvent);
                                    Bundle extras = new Bundle();
                                    extras.putString("context", geofenceEvent.type);
                                    numGeofences = String.valueOf(count);
                                    extras.putString("numGeofences", numGeofences);
                                    for (int i = 0; i < count; ++i)
                                    {
                                        g = list.get(i);
                                        String key2 = "g_" + i;
                                        extras.putString(key2, g);
                                    }
                                    location.setExtras(extras);
                                    Intent intent = new Intent();
                                    // The explicit component made from the package and receiver
                                    // class sends the broadcast to that receiver only.
                                    intent.setComponent(new ComponentName(key, receiverClass));
                                    intent.putExtra("location", location);
                                    locationEngineService.sendBroadcast(intent);
                                }
                                else
                                {
                                    // One intent is sent per transition, each with numGeofences
                                    // "1" and only g_0. Every send has its own try, so one failure
                                    // does not stop the rest. For example, three transitions give
                                    // three intents.
                                    for (int i = 0; i < count; ++i)
                                    {
                                        try
                                        {
                                            // A new Location is built for each intent, so each
                                            // carries only its own extras.
                                            Location location = LocationUtils.toLocation(geofenceEvent);
                                            Bundle extras = new Bundle();
                                            extras.putString("context", geofenceEvent.type);
                                            numGeofences = String.valueOf(1);
                                            extras.putString("numGeofences", numGeofences);
                                            g = list.get(i);
                                            extras.putString("g_" + 0, g);
                                            location.setExtras(extras);
                                            Intent intent = new Intent();
                                            intent.setComponent(new ComponentName(key, receiverClass));
                                            intent.putExtra("location", location);
                                            locationEngineService.sendBroadcast(intent);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
            }
        }
    }

    /**
     * Taken from config.geofences in the constructor, used for start, state changes, stop and the
     * ingress key refresh, and set to null by close.
     */
    ClusterStore geofenceManager;

    /**
     * Needs only an id and a package. Whether the geofence exists is not checked here, since
     * handleCommand ignores a missing one, so a 200 response does not mean anything was removed.
     */
    public final ApiResponse removeGeofence(ClientRegistration parameters)
    {
        final GeofenceManager geofencer = this.geofencer;
        ApiResponse response = new ApiResponse();
        if (geofencer != null)
        {
            try
            {
                String geofenceId = parameters == null ? null : parameters.optString("geofenceId");
                if (geofenceId == null || geofenceId.trim().length() == 0)
                {
                    response.code = 500;
                    response.message = "Missing parameter: id";
                    return response;
                }

                String packageName = parameters == null ? null : parameters.packageName;
                if (packageName == null)
                {
                    response.code = 500;
                    response.message = "Missing parameter: packageName";
                    return response;
                }

                response.code = 200;
                sendCommand(COMMAND_REMOVE, parameters);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                response.code = 500;
                response.message = e.getMessage();
            }
        }
        else
        {
            response.code = 500;
            response.message = "geofencer not running";
        }
        return response;
    }

    /**
     * Needs only the package name. Code 200 is returned even when the package owns no geofences,
     * and handleCommand still unregisters the client.
     */
    public final ApiResponse removeAllGeofences(ClientRegistration parameters)
    {
        final GeofenceManager geofencer = this.geofencer;
        ApiResponse response = new ApiResponse();
        if (geofencer != null)
        {
            try
            {
                String packageName = parameters == null ? null : parameters.packageName;
                if (packageName == null)
                {
                    response.code = 500;
                    response.message = "Missing parameter: packageName";
                    return response;
                }

                response.code = 200;
                sendCommand(COMMAND_REMOVE_ALL, parameters);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineGeofenceServiceController", e);
                response.code = 500;
                response.message = e.getMessage();
            }
        }
        else
        {
            response.code = 500;
            response.message = "geofencer not running";
        }
        return response;
    }

    /**
     * These values link the sendCommand calls to the handleCommand switch and must stay distinct;
     * an unmatched value falls through the switch and does nothing.
     */
    final static int COMMAND_ADD = 0;
    final static int COMMAND_REMOVE = 1;
    final static int COMMAND_REMOVE_ALL = 2;
    /**
     * This config store key holds the serialized GeofenceKey list. onStart reads it after a killed
     * process, and onGeofenceRemoved rewrites it.
     */
    private final static String GEOFENCE_INGRESS_KEYS = "ingressGeofenceKeys";
    private final static String SERVICE_NAME = "Geofence";

}
