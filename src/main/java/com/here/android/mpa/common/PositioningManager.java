/*
 * Finds where the device last was by asking the platform LocationManager for its cached fix,
 * through the Context held by AppContext. AppContext.init must have run first. There is one
 * eagerly created instance, and it turns a platform Location into a GeoPosition. The listener,
 * method and status types describe position updates.
 */
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.here.android.mpa.internal.AppContext;

/**
 * The device position, from the platform's last known fix.
 */
public class PositioningManager {

    public enum LocationMethod {
        NONE,
        GPS,
        NETWORK,
        GPS_NETWORK
    }

    public enum LocationStatus {
        AVAILABLE,
        OUT_OF_SERVICE,
        TEMPORARILY_UNAVAILABLE
    }

    public interface OnPositionChangedListener {

        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static final PositioningManager instance = new PositioningManager();

    public static PositioningManager getInstance() {
        return instance;
    }

    /** Null without a fix or without the location permission. */
    public GeoPosition getLastKnownPosition() {
        // Without AppContext.init there is no Context, so the method returns null before touching
        // the location service.
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried before network, and the first provider with a cached fix wins even if
            // the other's fix is newer or more accurate.
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // A Location without accuracy reports 0, which would look exact, so
                    // UNKNOWN_ACCURACY is used in its place.
                    return new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude()),
                            location.hasAccuracy() ? location.getAccuracy() : GeoPosition.UNKNOWN_ACCURACY);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // The platform throws SecurityException without location permission and
            // IllegalArgumentException for a provider it doesn't have; both end as no position.
            return null;
        }
        return null;
    }
}
