/*
 * Wraps LocationManager so a caller gets start, stop, location, error, permission and mock events
 * through one Callback. start checks permission and registers the listener once, stop removes it
 * and reports, and reset removes it silently. The listener drops mock fixes when they are not
 * allowed, and reports a disabled provider once until it is enabled again. All updates arrive on
 * the main looper.
 */
package com.pelnorix.android.tracking.data.sensors;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.pelnorix.android.tracking.utils.PermissionChecker;

/**
 * Location updates from the platform LocationManager at a fixed interval, handed to a Callback.
 */
public class LocationRequester {

    /**
     * HIGH is the only value, and provider() maps it to GPS.
     */
    public enum Priority {
        HIGH
    }

    public enum ErrorType {
        PROVIDER_DISABLED,
        REQUEST_FAILED
    }

    public interface Callback {
        void onStarted();

        void onStopped();

        void onPermissionRequired(View.OnClickListener dismissListener, DialogInterface.OnClickListener retryListener);

        void onLocationChanged(Location location);

        void onError(ErrorType type, String message);

        void onMockLocationDetected(View.OnClickListener dismissListener, DialogInterface.OnClickListener retryListener);
    }

    private final LocationManager locationManager;
    private final Context context;
    private final Callback callback;
    private final Priority priority;
    /**
     * The minimum time between updates, passed straight to requestLocationUpdates.
     */
    private final long intervalMillis;
    private final boolean allowMockLocations;
    /**
     * Guards start and stop, so the listener is registered at most once and onStopped follows only
     * a real start.
     */
    private boolean started;
    /** A disabled provider is reported once, until it is enabled again. */
    private boolean disabledReported;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A mock fix is reported and dropped; it never reaches onLocationChanged.
            if (!allowMockLocations && isMock(location)) {
                callback.onMockLocationDetected(null, null);
                return;
            }
            callback.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Re-arms the single disabled report for the next time the provider turns off.
            disabledReported = false;
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (disabledReported) return;
            disabledReported = true;
            callback.onError(ErrorType.PROVIDER_DISABLED, provider + " provider is disabled");
        }
    };

    public LocationRequester(Context context, Callback callback, Priority priority, long intervalMillis, boolean allowMockLocations) {
        this.context = context;
        this.callback = callback;
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.allowMockLocations = allowMockLocations;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean isMock(Location location) {
        // isFromMockProvider exists from API 18 on, so on older devices every fix counts as real.
        return Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider();
    }

    private String provider() {
        // Any value other than HIGH, including null, falls to the network provider.
        return priority == Priority.HIGH ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    public void start() {
        if (started) return;
        // Checked first so a missing permission is reported to the callback instead of reaching
        // LocationManager.
        if (PermissionChecker.isLocationPermissionMissing(context)) {
            callback.onPermissionRequired(null, null);
            return;
        }
        try {
            // A minimum distance of 0 means updates come by time alone, and the main looper makes
            // every listener callback run on the main thread.
            locationManager.requestLocationUpdates(provider(), intervalMillis, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            callback.onPermissionRequired(null, null);
            return;
        }
        started = true;
        callback.onStarted();
    }

    public void stop() {
        if (!started) return;
        locationManager.removeUpdates(listener);
        started = false;
        callback.onStopped();
    }

    /**
     * Drops the current request so that the next start registers it again.
     */
    public void reset() {
        // Unlike stop, this fires no callback and removes the listener even when not started.
        locationManager.removeUpdates(listener);
        started = false;
    }
}
