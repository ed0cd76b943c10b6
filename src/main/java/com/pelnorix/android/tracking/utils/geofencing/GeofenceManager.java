/*
 * Implements the geofence binder on top of the Draradex location provider. It registers a single
 * geofence under the fixed id "ParkingGeofence" and logs each step through LogManager with a "GM:
 * " prefix. bind checks the location, then addGeofence2 makes the registration call and hands back
 * an Observable. unbind removes the same id and destroys the provider instance.
 */
package com.pelnorix.android.tracking.utils.geofencing;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.draradex.android.sdk.location.DraradexLocationProviderApi;
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.receiver.GeofenceReceiver;

import rx.Observable;
import rx.Subscriber;

public class GeofenceManager implements GeofenceBinder {

    final Context context;

    public GeofenceManager(Context context) {
        this.context = context;
        setup();
    }


    public void setup() {
    }

    private void logMessage(String message) {
        LogManager.getInstance(context).log("GM: " + message);
    }


    /**
     * The provider call runs at once, when bind is called, not on subscription. The returned
     * Observable only emits a fixed status with code 0 and then completes.
     */
    private Observable<Status> addGeofence2(Location location) {

        DraradexLocationProviderApi.getInstance(context).addGeofence(
                "ParkingGeofence",
                location.getLatitude(),
                location.getLongitude(),
                SharedPrefsModule.init(context).getAccuracyPref().getValue(),
                GeofenceReceiver.class);

        logMessage("Location client adds geofence");
        return Observable.create(GeofenceManager::emitAdded);
    }

    private static void emitAdded(Subscriber subscriber) {
        final Status added = new Status(0, "Geofence has added successful");
        subscriber.onNext(added);
        subscriber.onCompleted();
    }

    @Override
    public Observable<Status> bind(@Nullable Location location) {
        // A null location never reaches the provider. Subscribers get onError with a
        // GeofenceException whose status code is 1000.
        if (location == null) {
            return Observable.error(new GeofenceException(new Status(1000, "Location is null")));
        } else {
            logMessage("[Bind Geofence] Location = " + location);
            return addGeofence2(location);
        }
    }

    @Override
    public void unbind() {
        logMessage("[Unbind Geofence]");
        DraradexLocationProviderApi.getInstance(context).removeGeofence("ParkingGeofence");
        DraradexLocationProviderApi.getInstance(context).destroy();
    }
}
