/*
 * One shared instance asks PositioningManager for the last known position on every call. Nothing
 * is cached, so hasLocation and a later getLocation can disagree if the position changes between
 * the two calls.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

/**
 * The device's last known position, which the search requests send along.
 */
class LocationTracker {

    private static final LocationTracker instance = new LocationTracker();

    static LocationTracker getInstance() {
        return instance;
    }

    boolean hasLocation() {
        return getLocation() != null;
    }

    GeoPosition getLocation() {
        return PositioningManager.getInstance().getLastKnownPosition();
    }
}
