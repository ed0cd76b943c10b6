/*
 * Connects client apps to the engine's in-vehicle location output: it records which apps want it
 * and sends each new matched location back to them. The public request methods check a
 * ClientRegistration and pass it to sendCommand with a command code. In handleCommand, code 0
 * registers a client or updates its max latency against the location database, and code 1
 * unregisters it. deliverEvents turns each InVehicleLocation sample into an Android Location whose
 * extras hold the route points, then broadcasts it to every registered receiver. applyConfigChange
 * copies one client's latency setting into the engine properties.
 */
package com.draradex.locationengine.apklib.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ConfigChange;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.apklib.BaseServiceController;
import com.draradex.locationengine.apklib.LocationDatabase;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientKey;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.mapmatch.LocationEngine;
import com.draradex.locationengine.mapmatch.EngineSettings;
import com.draradex.locationengine.core.mapmatch.route.InVehicleLocation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class InVehicleLocationController extends BaseServiceController {
    public InVehicleLocationController(LocationEngine engine, EngineSettings settings, LocationEngineService service, LocationEngineModule module) {
        // The service name passed here is the same key later given to getClients and stamped on
        // each registration as serviceName.
        super("LocationEngineInVehicleLocationServiceController", engine, settings, service, module, new String[]{"InVehicleLocation"});
    }

    @Override // com.draradex.locationengine.apklib.BaseServiceController
    protected final void handleCommand(int messageWhat, Object workItem) {
        // The cast comes before the switch, so every command code, unknown ones included, expects
        // workItem to be a ClientRegistration or null.
        ClientRegistration registration = (ClientRegistration) workItem;
        switch (messageWhat) {
            case 0:
                LocationEngineService service = this.service;
                ClientRegistration storedRegistration = null;
                LocationDatabase locationDatabase = service != null ? LocationDatabase.getInstance(service) : null;
                LocationEngineModule module = this.module;
                EngineSettings engineSettings = (EngineSettings) this.context;
                // If any dependency is missing, the command is dropped without logging.
                if (service == null || locationDatabase == null || module == null || engineSettings == null) {
                    return;
                }
                try {
                    // Set before the client key is taken and the client registered, so both see
                    // this service's name.
                    registration.serviceName = "InVehicleLocation";
                    // A missing value reads as 0 here and in the stored record, so absence on both
                    // sides counts as unchanged.
                    int maxLatency = registration.optInt("inVehicleLocationMaxLatency", 0);
                    ClientKey clientKey = registration.getClientKey();
                    SQLiteDatabase database = locationDatabase.database;
                    // With no open database, storedRegistration stays null and the client is
                    // handled as new.
                    if (database != null) {
                        storedRegistration = LocationDatabase.findRegistration(database, clientKey);
                    }
                    if (storedRegistration != null) {
                        // A known client only needs an update when its max latency changed
                        if (maxLatency != storedRegistration.optInt("inVehicleLocationMaxLatency", 0)) {
                            registerClient(registration);
                            // Example: stored latency 30 and requested 60 re-registers the client
                            // and, if the settings are enabled, starts tracking and then sampling;
                            // requesting 30 again does nothing.
                            if (engineSettings.isEnabled()) {
                                startTracking(module, engineSettings);
                                startSampling(module, engineSettings);
                            }
                        }
                        return;
                    }
                    // A new client is only registered; unlike the changed-latency path, tracking
                    // is not started here.
                    registerClient(registration);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
                    return;
                }
            case 1:
                try {
                    registration.serviceName = "InVehicleLocation";
                    // Removal is keyed on the map form of the registration rather than on the
                    // object itself.
                    unregisterClient(registration.toMap());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
                    return;
                }
            default:
                return;
        }
    }

    @Override // com.draradex.locationengine.apklib.BaseServiceController
    protected final void deliverEvents(LocationSample sample) {
        LocationEngineService service = this.service;
        if (service != null) {
            try {
                // Only InVehicleLocation samples reach clients. Any other sample type is ignored here.
                if (sample instanceof InVehicleLocation) {
                    // When no client is registered, no Location or bundle is built.
                    Map<ClientKey, ClientRegistration> clients = getClients("InVehicleLocation");
                    if (clients != null && clients.size() > 0) {
                        InVehicleLocation inVehicleLocation = (InVehicleLocation) sample;
                        // The Location is converted once, and the same object with one extras
                        // bundle is attached to every client's intent.
                        Location location = LocationUtils.toLocation(inVehicleLocation);
                        Bundle bundle = new Bundle();
                        List<InVehicleLocation> list = inVehicleLocation.routes;
                        int size = 0;
                        if (list != null) {
                            size = list.size();
                            // Each point: latitude|longitude|altitude|time|accuracy|speed|bearing|elapsedRealtimeNanos
                            for (int i = 0; i < size; i++) {
                                LocationSample maxLatencyLocation = list.get(i);
                                double latitude = maxLatencyLocation.latitude;
                                double longitude = maxLatencyLocation.longitude;
                                double altitude = maxLatencyLocation.altitude;
                                long time = maxLatencyLocation.time;
                                double accuracy = maxLatencyLocation.accuracy;
                                // Example: a route of two points gives keys p_0 and p_1, each
                                // shaped like ["lat"|"lon"|"alt"|...] with every field in quotes.
                                // numPoints is then "2". A null route list gives numPoints "0" and
                                // no p_ keys.
                                bundle.putString("p_" + i, "[\"" + latitude + "\"|\"" + longitude + "\"|\"" + altitude + "\"|\"" + time + "\"|\"" + accuracy + "\"|\"" + maxLatencyLocation.speed + "\"|\"" + maxLatencyLocation.bearing + "\"|\"" + maxLatencyLocation.elapsedRealtimeNanos + "\"]");
                            }
                        }
                        Iterator<ClientRegistration> it = clients.values().iterator();
                        // numPoints is stored as a string, so receivers must parse it to loop over
                        // the p_ keys.
                        bundle.putString("numPoints", String.valueOf(size));
                        location.setExtras(bundle);
                        while (it.hasNext()) {
                            // Each broadcast has its own try, so one client's failure does not
                            // stop delivery to the rest.
                            try {
                                ClientRegistration next = it.next();
                                Intent intent = new Intent();
                                // An explicit component sends the intent only to the receiver the
                                // client named. requestMaxLatency checks that packageName and
                                // receiverClass are both non-null before queuing.
                                intent.setComponent(new ComponentName(next.packageName, next.receiverClass));
                                intent.putExtra("location", location);
                                service.sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
            }
        }
    }

    @Override // com.draradex.locationengine.apklib.BaseServiceController
    protected final void applyConfigChange(ConfigChange configChange) {
        // Nothing happens unless getConfig returns a LocationEngine with at least one in-vehicle
        // client.
        LocationEngine engine = (LocationEngine) getConfig();
        if (engine != null) {
            Map<ClientKey, ClientRegistration> clients = getClients("InVehicleLocation");
            if (clients != null && clients.size() > 0) {
                // Only the first client in map iteration order is read, so with several clients at
                // different latencies the value used depends on that order.
                String stringParam = clients.values().iterator().next().optString("inVehicleLocationMaxLatency");
                Properties properties = engine.locationEngine.config.properties;
                // A null or blank value leaves any existing property unchanged, so a client
                // without a latency cannot clear an earlier setting.
                if (properties != null && stringParam != null && stringParam.trim().length() > 0) {
                    properties.put("inVehicleLocationMaxLatency", stringParam);
                }
            }
        }
    }

    /**
     * Returns 200 when a packageName is present. Returns 500 with a message when the service is
     * absent, packageName is null, or sendCommand throws.
     */
    public final ApiResponse startInVehicleLocation(ClientRegistration clientRegistration) {
        LocationEngineService service = this.service;
        ApiResponse apiResponse = new ApiResponse();
        if (service != null) {
            try {
                String packageName = clientRegistration != null ? clientRegistration.packageName : null;
                if (packageName != null) {
                    apiResponse.code = 200;
                    // Sends command code 1, which handleCommand treats as unregistering the
                    // client. Only packageName is checked on this path, not receiverClass.
                    sendCommand(1, clientRegistration);
                } else {
                    apiResponse.code = 500;
                    apiResponse.message = "Missing parameter: packageName";
                }
            } catch (Exception e) {
                apiResponse.code = 500;
                apiResponse.message = e.getMessage();
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
            }
        } else {
            apiResponse.code = 500;
            apiResponse.message = "in-vehicle location not running";
        }
        return apiResponse;
    }

    /**
     * Checks run in a fixed order: latency range, then packageName, then receiverClass. The first
     * failure decides the message.
     */
    public final ApiResponse requestMaxLatency(ClientRegistration clientRegistration) {
        LocationEngineService service = this.service;
        ApiResponse apiResponse = new ApiResponse();
        if (service != null) {
            try {
                // The default of -1 makes a missing latency fail the range check instead of
                // passing as 0.
                int maxLatency = clientRegistration != null ? clientRegistration.optInt("inVehicleLocationMaxLatency", -1) : -1;
                // Both bounds are inclusive: 0 and 300 pass, 301 or -1 gets the 0-to-300 message.
                if (maxLatency >= 0 && maxLatency <= 300) {
                    String packageName = clientRegistration != null ? clientRegistration.packageName : null;
                    if (packageName != null) {
                        String receiverClass = clientRegistration != null ? clientRegistration.receiverClass : null;
                        if (receiverClass != null) {
                            apiResponse.code = 200;
                            // Code 200 means only that validation passed and the registration went
                            // to sendCommand with code 0. handleCommand can still drop it silently
                            // when a dependency is missing.
                            sendCommand(0, clientRegistration);
                        } else {
                            apiResponse.code = 500;
                            apiResponse.message = "Missing parameter: receiverClass";
                        }
                    } else {
                        apiResponse.code = 500;
                        apiResponse.message = "Missing parameter: packageName";
                    }
                } else {
                    apiResponse.code = 500;
                    apiResponse.message = "maxLatency must be between 0 and 300 s";
                }
            } catch (Exception e) {
                apiResponse.code = 500;
                apiResponse.message = e.getMessage();
                e.printStackTrace();
                ExceptionLogger.logException("LocationEngineInVehicleLocationServiceController", e);
            }
        } else {
            apiResponse.code = 500;
            apiResponse.message = "in-vehicle location not running";
        }
        return apiResponse;
    }
}
