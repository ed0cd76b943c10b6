/*
 * Gives engine-service controllers a shared lifecycle. The constructor loads each named service's
 * stored client registrations, and start either joins a data module's listeners or calls onStart,
 * which by default subscribes to the module's location samples. Requests become commands posted to
 * a Handler on the service's main looper, so handleCommand calls run one after another on that
 * thread. Samples arrive through onEvent and deliverEvents, and registrations are mirrored in
 * LocationDatabase. onShutdown undoes all of this and nulls the module, service, registrations and
 * handler. After that, commands, registration changes and lookups become no-ops or return null.
 */
package com.draradex.locationengine.apklib;

import android.os.Handler;
import android.os.Looper;

import com.draradex.locationengine.apklib.api.ClientKey;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.core.ConfigChange;
import com.draradex.locationengine.core.IServiceContext;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.util.ExceptionLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the controllers that serve the API's requests for one or more engine services. A
 * controller keeps the registrations of its clients by service name, runs its commands one at a
 * time on the engine service's thread, and, once started, receives the module's location samples.
 */
public abstract class BaseServiceController implements LocationEngineModule.ModuleListener {

    /**
     * used as the tag of logged exceptions
     */
    protected final String name;

    final Object config;

    /**
     * A ConfigChange context makes start and onShutdown use the data-module listener hooks. Any
     * other context is cast to IServiceContext for onStart and onStop, so a context of neither
     * type throws ClassCastException there.
     */
    protected Object context;

    protected LocationEngineService service;

    protected LocationEngineModule module;

    /**
     * service name to the registrations of its clients
     */
    protected Map<String, Map<ClientKey, ClientRegistration>> registrations = new ConcurrentHashMap<String, Map<ClientKey, ClientRegistration>>();

    /**
     * Not final because onShutdown clears it. sendCommand checks for null, so commands sent after
     * shutdown are dropped.
     */
    Handler commandHandler;

    protected BaseServiceController(String name, Object config, Object context, LocationEngineService service, LocationEngineModule module, String[] serviceNames) {
        this.name = name;
        this.config = config;
        this.context = context;
        this.service = service;
        this.module = module;
        LocationDatabase locationDatabase = service != null ? LocationDatabase.getInstance(service) : null;
        // Only the names passed here get a client map. A registration for any other service name
        // finds no map and is ignored by registerClient.
        for (String serviceName : serviceNames) {
            Map<ClientKey, ClientRegistration> clients = new ConcurrentHashMap<ClientKey, ClientRegistration>();
            // Without a service there is no database, so each name still gets an empty map but
            // nothing is loaded.
            if (locationDatabase != null) {
                for (ClientRegistration registration : LocationDatabase.findRegistrations(locationDatabase.database, serviceName)) {
                    clients.put(registration.getClientKey(), registration);
                }
            }
            registrations.put(serviceName, clients);
        }
        // Uses the service's main looper, or the process main looper when there is no service.
        // Either way, a slow command delays other work on that thread.
        this.commandHandler = new Handler(service != null ? service.getMainLooper() : Looper.getMainLooper());
    }

    public final Object getConfig() {
        return config;
    }

    /**
     * Starts the controller in its module and context; a controller whose context is a data
     * module joins that module's listeners.
     */
    public final void start() {
        // The field is read once into a local, so the null check and the use see the same value
        // even if onShutdown clears the field meanwhile.
        LocationEngineModule module = this.module;
        if (module != null) {
            // For a data-module context, start only joins the module's listeners; onStart, and
            // with it the default sample subscription, is not called.
            if (context instanceof ConfigChange) {
                registerListener((ConfigChange) context);
            } else {
                onStart(module, (IServiceContext) context);
            }
        }
    }

    /**
     * Joins the listeners of the controller's data module.
     */
    protected void registerListener(ConfigChange dataModule) {
    }

    /**
     * Leaves the listeners of the controller's data module.
     */
    protected void unregisterListener(ConfigChange dataModule) {
    }

    /**
     * Forgets what the controller kept of the events it sent.
     */
    protected void clearState() {
    }

    /**
     * Joins the module's listeners, so the controller receives its location samples.
     */
    protected void onStart(LocationEngineModule module, IServiceContext context) {
        startTracking(module, null);
    }

    protected void onStop(IServiceContext context) {
    }

    /**
     * Frees the controller's own resources.
     */
    protected void close() {
    }

    /**
     * Queues a command; the commands run one at a time, in order, through
     * {@link #handleCommand(int, Object)}.
     */
    protected final void sendCommand(final int command, final ClientRegistration parameters) {
        // Copying the field lets a concurrent shutdown null it without breaking this call. A
        // command still queued when onShutdown runs is discarded.
        Handler handler = this.commandHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each command's failure is logged with the controller's name as tag. One
                    // failing command therefore does not stop the commands queued after it.
                    try {
                        handleCommand(command, parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException(name, e);
                    }
                }
            });
        }
    }

    protected abstract void handleCommand(int command, Object parameters);

    /**
     * Keeps and stores the registration of a client whose request was carried out, so events reach
     * its receiver, also after a restart; it replaces the client's earlier registration for the
     * same service.
     */
    protected final void registerClient(ClientRegistration registration) {
        // A registration for an unknown service name, or one arriving after shutdown, is neither
        // kept nor stored.
        Map<ClientKey, ClientRegistration> clients = registrations != null ? registrations.get(registration.serviceName) : null;
        LocationEngineService service = this.service;
        if (clients != null && service != null) {
            clients.put(registration.getClientKey(), registration);
            // Saving the registration means the next construction reloads it from the database.
            LocationDatabase.saveRegistration(LocationDatabase.getInstance(service).database, registration);
        }
    }

    /**
     * Drops the registration of the client named by "serviceName" and "packageName".
     */
    protected final void unregisterClient(Map<String, String> parameters) {
        // If serviceName is missing, nothing happens. If packageName is missing, the key is still
        // built, with null for the package.
        String serviceName = parameters.get("serviceName");
        Map<ClientKey, ClientRegistration> clients = registrations != null && serviceName != null ? registrations.get(serviceName) : null;
        LocationEngineService service = this.service;
        if (clients != null && service != null) {
            ClientKey key = new ClientKey(serviceName, parameters.get("packageName"));
            clients.remove(key);
            LocationDatabase.deleteRegistration(LocationDatabase.getInstance(service).database, key);
        }
    }

    /**
     * @return the registrations of the service's clients, or null
     */
    protected final Map<ClientKey, ClientRegistration> getClients(String serviceName) {
        Map<String, Map<ClientKey, ClientRegistration>> registrations = this.registrations;
        return registrations != null ? registrations.get(serviceName) : null;
    }

    /**
     * Makes the controller receive the module's location samples.
     */
    protected final void startTracking(LocationEngineModule module, Object settings) {
        // The module also uses this queue, so the controller is added while holding its monitor.
        // onShutdown removes the controller under the same lock.
        Queue<LocationEngineModule.ModuleListener> listeners = module.listeners;
        if (listeners != null) {
            synchronized (listeners) {
                CollectionUtils.add(listeners, this);
            }
        }
    }

    /**
     * Starts the module's data services.
     */
    protected final void startSampling(LocationEngineModule module, Object settings) {
        // Only activates the module; unlike startTracking, it does not add this controller to the
        // module's listeners.
        module.activate();
    }

    /**
     * Called with a change of the engine's configuration.
     */
    protected void applyConfigChange(ConfigChange configChange) {
    }

    /**
     * Hands a location sample of the module to the clients.
     */
    protected void deliverEvents(LocationSample sample) {
    }

    @Override
    public final void onEvent(LocationEngineModule.ModuleListener listener, LocationSample sample) {
        // Only the sample is passed on, so subclasses see every sample of the module through
        // deliverEvents.
        deliverEvents(sample);
    }

    /**
     * Stops the controller when the engine service shuts down; it does nothing afterwards.
     */
    public final void onShutdown(HashMap<String, Object> message) {
        // Order matters. The controller leaves the listeners first so no sample reaches
        // deliverEvents during teardown, then drops queued commands, runs the stop hooks,
        // clearState and close, and only then clears its references.
        LocationEngineModule module = this.module;
        Queue<LocationEngineModule.ModuleListener> listeners = module != null ? module.listeners : null;
        if (listeners != null) {
            synchronized (listeners) {
                CollectionUtils.remove(listeners, this);
            }
        }
        Handler handler = this.commandHandler;
        if (handler != null) {
            // A null token removes every pending command of this handler, so queued commands never
            // run after shutdown.
            handler.removeCallbacksAndMessages(null);
            this.commandHandler = null;
        }
        if (context instanceof ConfigChange) {
            unregisterListener((ConfigChange) context);
        } else {
            onStop((IServiceContext) context);
        }
        clearState();
        close();
        // With these cleared, later start, sendCommand, registerClient, unregisterClient and
        // getClients calls do nothing or return null.
        this.module = null;
        this.service = null;
        this.registrations = null;
    }
}
