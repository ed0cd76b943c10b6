/*
 * Starts the location engine service, binds to it and forwards requests to it, queueing them until
 * the binder arrives. The constructor sets up the authenticator's stored state, records whether
 * INTERNET is granted, starts the service, binds and enables the boot receiver. submit either
 * dispatches at once or adds an InternalHolder to mHolders and calls bind. When the connection
 * delivers the binder, setLocationEngineService drains the queue in FIFO order through dispatch,
 * which passes every type except the shutdown type to the subclass's invoke. Shutdown unbinds,
 * stops the engine, clears every field, calls onDestroy and sets mDestroyed, after which submit
 * throws.
 */
package com.draradex.android.sdk.location;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.draradex.android.sdk.DraradexSdkRuntimeException;
import com.draradex.android.sdk.auth.AppAuthenticator;
import com.draradex.android.sdk.auth.AuthState;
import com.draradex.android.sdk.auth.SdkConfig;
import com.draradex.locationengine.apklib.BaseServiceController;
import com.draradex.locationengine.apklib.LocationEngineBinder;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.LocationEngineServiceHeartbeatBroadcastReceiver;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientRegistration;
import com.draradex.locationengine.core.LocationEngineModule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * Base class that starts and binds to {@link LocationEngineService} and queues requests
 *    until the service is connected.
 * </p>
 */
public abstract class DraradexLocationProviderApiSupport {

    /**
     * A request waiting for the service; client is null for requests submitted without a
     * registration, such as the shutdown request.
     */
    static class InternalHolder {

        int apiType;

        ClientRegistration client;

        InternalHolder(ClientRegistration client, int apiType) {

            this.client = client;

            this.apiType = apiType;
        }
    }

    /**
     * Holds a back reference to the API; shutdown clears mApi, so later connection callbacks do
     * nothing.
     */
    static class InternalServiceConnection implements ServiceConnection {

        DraradexLocationProviderApiSupport mApi;

        InternalServiceConnection(DraradexLocationProviderApiSupport api) {

            super();

            this.mApi = api;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {

            DraradexLocationProviderApiSupport api = mApi;

            // A callback that arrives after shutdown, or when a service is already set, is
            // ignored, so the queue is not drained a second time.
            if ((api == null) || (api.mLocationEngineService != null)) {

                return;
            }

            // Only a LocationEngineBinder exposes the service object directly; any other binder,
            // as a cross-process proxy would be, is rejected.
            if (!(iBinder instanceof LocationEngineBinder)) {

                throw new DraradexSdkRuntimeException(500, "Cannot bind to remote process");
            }

            api.setLocationEngineService(((LocationEngineBinder)iBinder).service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            DraradexLocationProviderApiSupport api = mApi;

            if (api != null) {

                // Clearing the reference makes the next submit queue its request and call bind
                // again.
                api.setLocationEngineService(null);
            }
        }
    }

    static final String TAG = DraradexLocationProviderApiSupport.class.getName();

    /**
     * Handled inside dispatch before invoke is reached, so subclasses never receive this type.
     */
    static final int API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE = 0x7ffffffe;

    AppAuthenticator mAppAuthenticator;

    Context mContext;

    ConnectivityManager mConnectivityManager;

    /**
     * 0 while the instance is live, 1 once shutdown has finished; submit rejects requests and
     * getInstance replaces the instance when it reads 1.
     */
    final AtomicInteger mDestroyed = new AtomicInteger(0);

    /**
     * Set to null during shutdown; a submit that sees null returns without doing anything.
     */
    Queue<InternalHolder> mHolders = new ConcurrentLinkedQueue<>();

    /**
     * Read once here; when false, authenticate skips verification and returns true.
     */
    boolean mInternetPermission;

    LocationEngineService mLocationEngineService;

    InternalServiceConnection mServiceConnection;

    /**
     * <p>
     * Constructor.
     * </p>
     * <p>
     * Only the application context is kept.
     * </p>
     *
     * @param context the application's context
     * @throws DraradexSdkRuntimeException SDK system error
     */
    DraradexLocationProviderApiSupport(Context context, AppAuthenticator appAuthenticator, SdkConfig sdkConfig) {

        super();

        try {

            this.mContext = context.getApplicationContext();

            this.mAppAuthenticator = appAuthenticator;

            AppAuthenticator authenticator = this.mAppAuthenticator;

            boolean valid;

            // The authenticator is set up only once; later constructions using an initialized
            // authenticator skip validation entirely.
            if (!authenticator.initialized) {

                if (!sdkConfig.validate()) {

                    valid = false;

                } else {

                    authenticator.config = sdkConfig;

                    authenticator.state.apiKey = authenticator.config.apiKey;

                    /*
                     *  reset the stored state when it cannot be loaded or does not match the configuration
                     */
                    if (!authenticator.state.load(authenticator.authDirPath)
                        || !authenticator.config.apiKey.equals(authenticator.state.apiKey)
                        || !authenticator.config.clientId.equals(authenticator.state.clientId)) {

                        authenticator.state.status = AuthState.Status.UNKNOWN;

                        authenticator.state.timestamp = 1444694402L;

                        authenticator.state.clientId = authenticator.config.clientId;

                        authenticator.state.apiKey = authenticator.config.apiKey;

                        authenticator.state.save(authenticator.authDirPath);
                    }

                    authenticator.initialized = true;

                    valid = true;
                }

            } else {

                valid = true;
            }

            if (!valid) {

                // This and any other failure in the constructor is caught below and handed to
                // throwDraradexSdkRuntimeException.
                throw new DraradexSdkRuntimeException(401, "Authentication error: invalid clientId and/or apiKey");
            }

            mInternetPermission = (PackageManager.PERMISSION_GRANTED == mContext.checkCallingOrSelfPermission(Manifest.permission.INTERNET));

            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            this.mConnectivityManager = connectivityManager;

            // From Android O a plain startService from the background is refused, so
            // startForegroundService is used; the platform then expects the service to call
            // startForeground shortly after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                mContext.startForegroundService(new Intent(mContext, LocationEngineService.class));

            } else {

                mContext.startService(new Intent(mContext, LocationEngineService.class));
            }

            // The service is both started and bound, so unbinding alone will not stop it; shutdown
            // therefore also calls stopSelf.
            bind();

            /*
            *   enable {@link DraradexLocationProviderApiBootCompletedReceiver}
            */
            ComponentName componentName = new ComponentName(mContext, DraradexLocationProviderApiBootCompletedReceiver.class);

            PackageManager packageManager = mContext.getPackageManager();

            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } catch (Exception e) {

            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
    }

    /**
     * Returns false only when a dependency is missing or verify fails; the network state is passed
     * so verify can tell whether it is offline.
     */
    final boolean authenticate() {

        ConnectivityManager connectivityManager = mConnectivityManager;

        AppAuthenticator authenticator = mAppAuthenticator;

        if ((connectivityManager == null) || (authenticator == null)) {

            return false;
        }

        if (mInternetPermission) {

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            boolean networkAvailable = (networkInfo != null) && networkInfo.isConnectedOrConnecting();

            if (!authenticator.verify(networkAvailable)) {

                Log.e(TAG, "Authentication error: invalid clientId and/or apiKey");

                return false;
            }
        }

        return true;
    }

    final void bind() {

        Context context = mContext;

        if ((context == null) || (mLocationEngineService != null)) {

            return;
        }

        // One connection object is reused, so unbindService at shutdown receives the same instance
        // that was bound.
        if (mServiceConnection == null) {

            mServiceConnection = new InternalServiceConnection(this);
        }

        Intent intent = new Intent(context, LocationEngineService.class);

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected comes later, so
        // requests submitted meanwhile are queued.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    final void dispatch(LocationEngineService locationEngineService, ClientRegistration clientRegistration, int apiType) {

        ApiResponse apiResponse;

        if (apiType == API_TYPE_SHUTDOWN_LOCATION_ENGINE_SERVICE) {

            shutdownLocationEngineService(locationEngineService);

            return;
        }

        apiResponse = invoke(locationEngineService,  clientRegistration, apiType);

        // A null response, such as when invoke finds a controller missing, counts as 0; only code
        // 500 raises, and every other code is ignored here.
        int statusCode = ((apiResponse == null) ? 0 : apiResponse.code);

        if (statusCode == 500) {

            throw new DraradexSdkRuntimeException(statusCode, apiResponse.message);
        }
    }

    abstract ApiResponse invoke(LocationEngineService locationEngineService, ClientRegistration clientRegistration, int apiType);

    /**
     * <p>
     * Called once the location engine service has been shut down; subclasses release
     *    their own resources here.
     * </p>
     */
    protected void onDestroy() {}

    /**
     * Draining and publishing both happen under the queue lock, the same lock submit holds when it
     * re-checks and enqueues, so a request is either queued before the drain or sees the service,
     * never left behind.
     */
    final synchronized void setLocationEngineService(LocationEngineService locationEngineService) {

        Queue<InternalHolder> queue = mHolders;

        if (queue == null) {

            return;
        }

        try {

            if (locationEngineService != null) {

                synchronized (queue) {

                    for (Iterator<InternalHolder> iterator = queue.iterator(); iterator.hasNext(); ) {

                        InternalHolder holder = iterator.next();

                        // A dispatch that throws is logged and dropped, and the remaining holders
                        // still run.
                        try {

                            dispatch(locationEngineService, holder.client, holder.apiType);

                        } catch (Exception e) {

                            Log.e(TAG, "Queued request failed", e);
                        }

                        iterator.remove();
                    }

                    this.mLocationEngineService = locationEngineService;
                }
            }

            // A null argument from onServiceDisconnected reaches only this line, leaving the queue
            // untouched.
            this.mLocationEngineService = locationEngineService;

        } catch (Exception e) {

            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
    }

    /**
     * The order matters: unbind first, then stop controllers, module and service, then disable
     * receivers, and only then clear the fields that submit and the callbacks read.
     */
    final void shutdownLocationEngineService(LocationEngineService locationEngineService) {

        Context context = mContext;

        InternalServiceConnection serviceConnection = mServiceConnection;

        // With no context or connection, the method returns before doing anything, so mDestroyed
        // is not set in that case.
        if ((context == null) || (serviceConnection == null)) {

            return;
        }

        context.unbindService(serviceConnection);

        Map controllerMap = locationEngineService.controllers;

        LocationEngineModule module = locationEngineService.module;

        if ((controllerMap != null) && (module != null)) {

            if (controllerMap.size() > 0) {

                HashMap<String, Object> message = new HashMap<>(1);

                message.put("shutdown", "1");

                Collection controllers = controllerMap.values();

                synchronized (controllerMap) {

                    // Every controller receives the same one-entry message with shutdown set to 1.
                    for (BaseServiceController controller : (Collection<BaseServiceController>) controllers) {

                        controller.onShutdown(message);
                    }
                }
            }

            module.stop();

            locationEngineService.shutdown();

            /*
             *  disable {@link LocationEngineServiceHeartbeatBroadcastReceiver} on service shutdown
             */
            ComponentName componentName = new ComponentName(locationEngineService, LocationEngineServiceHeartbeatBroadcastReceiver.class);

            PackageManager packageManager = locationEngineService.getPackageManager();

            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            // Because the service was also started, stopSelf is needed for it to end once it is
            // unbound.
            locationEngineService.stopForeground(true);

            locationEngineService.stopSelf();
        }

        /*
        *   disable {@link DraradexLocationProviderApiBootCompletedReceiver}
        */
        ComponentName componentName = new ComponentName(context, DraradexLocationProviderApiBootCompletedReceiver.class);

        PackageManager packageManager = context.getPackageManager();

        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        /*
        *   do these last
        */
        mContext = null;

        mAppAuthenticator = null;

        mConnectivityManager = null;

        // Detaches the connection from this instance so any callback arriving after shutdown is a
        // no-op.
        serviceConnection.mApi = null;

        mServiceConnection = null;

        mLocationEngineService = null;

        Queue<InternalHolder> queue = mHolders;

        if (queue != null) {

            synchronized (queue) {

                for (Iterator<InternalHolder> iterator = queue.iterator(); iterator.hasNext(); ) {

                    InternalHolder holder = iterator.next();

                    // Drops the reference to the registration before removing each holder;
                    // requests still queued at shutdown are discarded, not dispatched.
                    holder.client = null;

                    iterator.remove();
                }
            }

            mHolders = null;
        }

        // Runs after the base fields are cleared, so the subclass hook sees mContext already null.
        onDestroy();

        /*
        *   a destroyed instance rejects further requests; getInstance creates a new one
        */
        mDestroyed.set(1);
    }

    /**
     * <p>
     * Submit a request without a client registration.
     * </p>
     *
     * @param apiType type of request
     * @param authenticate true if authentication is needed, else false
     * @throws DraradexSdkRuntimeException SDK system error
     */
    final void submit(int apiType, boolean authenticate) {

        // A null registration also affects deduplication: it matches any queued holder of the same
        // type, so two destroy calls made before binding queue one shutdown.
        submit(null, apiType, authenticate);
    }

    /**
     * <p>
     * Submit a request: it is dispatched right away when the service is bound, else queued.
     * </p>
     *
     * @param clientRegistration the request's registration, may be null
     * @param apiType type of request
     * @param authenticate true if authentication is needed, else false
     * @throws DraradexSdkRuntimeException SDK system error
     */
    final void submit(ClientRegistration clientRegistration, int apiType, boolean authenticate) {

        // Rejects requests after shutdown completes; callers get a fresh instance from
        // getInstance.
        if (mDestroyed.get() == 1) {

            throw new DraradexSdkRuntimeException(500, "instance destroyed");
        }

        Queue<InternalHolder> queue = mHolders;

        if (queue == null) {

            return;
        }

        try {

            // Authentication runs before both dispatch and queueing; on failure the request is
            // dropped and the caller is not told, only a log line is written.
            boolean authenticated = (authenticate ? authenticate() : true);

            if (!authenticated) {

                return;
            }

            LocationEngineService locationEngineService = mLocationEngineService;

            // Fast path when the service is already bound, taken without the queue lock.
            if (locationEngineService != null) {

                dispatch(locationEngineService, clientRegistration, apiType);

                return;
            }

            synchronized (queue) {

                // Re-read under the lock because the service may have been published between the
                // first read and acquiring the lock.
                locationEngineService = mLocationEngineService;

                if (locationEngineService != null) {

                    dispatch(locationEngineService, clientRegistration, apiType);

                    return;
                }

                for (InternalHolder holder : queue) {

                    // A request with the same type and a registration equal by
                    // ClientRegistration.equals is dropped as a duplicate; for example, two
                    // requests of one type submitted with null registrations before binding leave
                    // a single holder.
                    if ((apiType == holder.apiType)
                        && ((clientRegistration == null) ? true : clientRegistration.equals(holder.client))) {

                        return;
                    }
                }

                queue.add(new InternalHolder(clientRegistration, apiType));
            }

            // Requests a connection after queueing; bind returns at once if a service is already
            // set.
            bind();

        } catch (Exception e) {

            // All failures, including a 500 raised by dispatch, are passed through
            // throwDraradexSdkRuntimeException.
            DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
        }
    }
}
