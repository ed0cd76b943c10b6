/*
 * Turns geofence exits from the Draradex SDK into a start-suspicion action for TrackService and
 * only logs entries.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.Context;

import com.draradex.android.sdk.location.DraradexGeofenceEvent;
import com.draradex.android.sdk.location.DraradexGeofenceEventReceiver;
import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.logs.LogManager;

/**
 * Receiver for tracking service data session via API Draradex
 */

public class GeofenceReceiver extends DraradexGeofenceEventReceiver {

    /**
     * Extends the SDK receiver rather than GatedReceiver, so the SDK enabled preference is not
     * checked.
     */
    @Override
    protected void onGeofenceEvent(Context context, DraradexGeofenceEvent event) {
        if (event.isIngress()) {
            // just ignore
            LogManager.getInstance(context).log("GeofenceReceiver - event isIngress");
            return;
        }
        // An event that is neither ingress nor egress falls through, with nothing logged or sent.
        if (event.isEgress()) {
            LogManager.getInstance(context).log("GeofenceReceiver - event isEgress");
            TrackService.ActionSender.send(context, "TrackService.ActionSender.ACTION_START_SUSPICION");
        }
    }
}
