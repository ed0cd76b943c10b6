/*
 * Handles geofencing events delivered as intents, one at a time on a worker thread. It first puts
 * itself in the foreground, then either logs the event's error code or logs the request id of each
 * geofence that fired and the transition type. Only an exit transition leads anywhere further: it
 * is forwarded to TrackService as a start-suspicion action, while enter and dwell transitions are
 * only logged.
 */
package com.pelnorix.android.tracking.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.utils.NotificationHelper;

public class ReceiveTransitionsIntentService extends IntentService {

    public ReceiveTransitionsIntentService() {
        super("ReceiveTransitionsIntentService");
    }

    private void startSuspicion() {
        TrackService.ActionSender.send(ReceiveTransitionsIntentService.this,
                "TrackService.ActionSender.ACTION_START_SUSPICION");
    }

    private void logEvent(@NonNull final String event){
        final LogManager logManager = LogManager.getInstance(getApplicationContext());
        logManager.log(event);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Foreground promotion happens before the event is parsed, so it also covers events that
        // carry an error; notification id 100 is the same id SystemService and UploadService use.
        startForeground(100, NotificationHelper.getInstance(this).buildDefaultNotification());

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {
            logEvent("ReceiveTransitionsIntentService - error: " + geofencingEvent.getErrorCode());
        } else {
            // Get the transition type.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            //Iterate through the events and get geofence(s) which triggered the event
            for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                logEvent("ReceiveTransitionsIntentService - geofence: " + geofence.getRequestId());
            }
            logEvent("ReceiveTransitionsIntentService - transition Type: " + geofenceTransition);
            // Any transition other than exit leaves tracking untouched here.
            if ((geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)) {
                startSuspicion();
            }
        }
    }
}
