/*
 * Receives geofence events from the Google Play services location API and reacts only to exits. An
 * exit sends an action string to TrackService through its ActionSender. Any other transition is
 * logged as an error, and an event carrying an error is logged with its code and dropped.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time.
 */
package com.pelnorix.android.tracking.utils.geofencing

import android.app.IntentService
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
import com.google.android.gms.location.GeofencingEvent
import com.pelnorix.android.tracking.base.TrackService

class GeoFenceTransitionsIntentService : IntentService("TransitionsService") {

    override fun onHandleIntent(intent: Intent?) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        if (geofencingEvent.hasError()) {
            val errorMessage = "GeoFence error: " + geofencingEvent.getErrorCode()
            Log.e(TAG, errorMessage)
            return
        } else {
            val geofenceTransition = geofencingEvent.getGeofenceTransition()
            // Enter and dwell transitions fall through to the else branch and start nothing.
            if (geofenceTransition == GEOFENCE_TRANSITION_EXIT) {
                TrackService.ActionSender.send(
                    this,
                    "TrackService.ActionSender.ACTION_START_SUSPICION"
                )
                Log.i(TAG, "GeoFence Intent service - transition exit")
            } else {
                Log.e(TAG, "GeoFence Intent service - NOT transition exit")
            }
        }
    }

    companion object {
        private const val TAG = "GeoFence"
    }
}
