// Stand-in for the location engine's parking geofence (GeofenceManager), which stays out of the build until the engine is in it.
package com.pelnorix.android.tracking.utils.geofencing;

import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import rx.Observable;

/**
 * No geofence can be registered without the engine, so every bind fails and TrackService falls back
 * to retrying its suspicion by alarm. When the engine joins, TrackService takes GeofenceManager
 * again and this file goes.
 */
public class NoEngineGeofenceBinder implements GeofenceBinder {

    @Override
    public Observable<Status> bind(@Nullable Location location) {
        return Observable.error(new GeofenceException(new Status(1000, "No location engine in the build")));
    }

    @Override
    public void unbind() {
    }
}
