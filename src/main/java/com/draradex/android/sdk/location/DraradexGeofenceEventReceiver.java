/*
 * Base receiver that turns each geofence broadcast into a parsed event and hands it to the
 * subclass through onGeofenceEvent. Parsing and callback failures are logged rather than thrown.
 */
package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receive one {@link DraradexGeofenceEvent} per broadcast: the engine sends a receiver that is not
 * a {@link DraradexGeofenceEventsReceiver} one broadcast per geofence transition.
 *
 */
public abstract class DraradexGeofenceEventReceiver extends BroadcastReceiver {

    static final String TAG = DraradexGeofenceEventReceiver.class.getSimpleName();

    /**
     * You cannot override it. Use {@link #onGeofenceEvent(Context, DraradexGeofenceEvent)} instead.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // Exceptions from parsing or from the subclass callback are caught and logged, so a bad
        // broadcast does not propagate out of onReceive.
        try {

            // When the intent is null, or fromIntent yields null, the callback is not called.
            DraradexGeofenceEvent event = (intent == null) ? null : DraradexGeofenceEvent.fromIntent(intent);

            if (event != null) {

                onGeofenceEvent(context, event);
            }

        } catch (Exception e) {

            e.printStackTrace();

            Log.e(TAG, null, e);
        }
    }

    protected abstract void onGeofenceEvent(Context context, DraradexGeofenceEvent event);
}
