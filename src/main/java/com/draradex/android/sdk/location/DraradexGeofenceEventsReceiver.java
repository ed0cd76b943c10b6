/*
 * Unpacks every geofence entry carried by one Location broadcast and passes them to a subclass
 * callback as a list. onReceive reads the "location" extra and takes the entry count from its
 * "numGeofences" extra. It then calls DraradexGeofenceEvent.fromLocation once per index, in order.
 */
package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Receive {@link DraradexGeofenceEvent}s.
 *
 */
public abstract class DraradexGeofenceEventsReceiver extends BroadcastReceiver {

    static final String TAG = DraradexGeofenceEventsReceiver.class.getSimpleName();

    /**
     * Hook method which segregates {@link DraradexGeofenceEvent}s from the {@link Intent}.<br>
     * You cannot override it. Use {@link #onGeofenceEvents(Context, List)} instead.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            Location location = null;
            if (intent != null) {
                location = intent.getParcelableExtra("location");
            }
            if (location != null) {
                Bundle extras = location.getExtras();
                if (extras != null) {
                    String numGeofences;
                    numGeofences = extras.getString("numGeofences");
                    // There is no callback when the count is missing, blank or not positive.
                    // Whitespace around the digits still makes Integer.valueOf throw, which is
                    // caught below and also skips the callback.
                    if (numGeofences != null) {
                        if (numGeofences.trim().length() > 0) {
                            int n = Integer.valueOf(numGeofences);
                            if (n > 0) {
                                List<DraradexGeofenceEvent> draradexGeofenceEvents = new ArrayList<DraradexGeofenceEvent>(n);
                                for (int i = 0; i < n; i++) {
                                    // Entries that fail to parse are added as null, so the list
                                    // always has n elements and may contain nulls.
                                    draradexGeofenceEvents.add(DraradexGeofenceEvent.fromLocation(location, i));
                                }
                                onGeofenceEvents(context, draradexGeofenceEvents);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the subclass's onGeofenceEvents are also caught and logged
            // here.
            e.printStackTrace();
            Log.e(TAG, null, e);
        }
    }

    /**
     * This method receives all available geofence events within the {@link Location} and reports them accordingly.
     */
    protected abstract void onGeofenceEvents(Context context, List<DraradexGeofenceEvent> draradexGeofenceEvents);

}
