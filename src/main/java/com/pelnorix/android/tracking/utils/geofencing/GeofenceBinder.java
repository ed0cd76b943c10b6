/*
 * Contract to add a geofence at a location, reporting through an Observable of Status, and to
 * remove it.
 */
package com.pelnorix.android.tracking.utils.geofencing;

import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import rx.Observable;

public interface GeofenceBinder {

    Observable<Status> bind(@Nullable Location location);

    void unbind();

}
