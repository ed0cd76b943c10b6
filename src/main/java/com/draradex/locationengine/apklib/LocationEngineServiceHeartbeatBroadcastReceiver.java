/*
 * Starts the engine service each time the heartbeat alarm fires. If the service is already
 * running, the start only delivers another onStartCommand, which calls startForeground again.
 */
package com.draradex.locationengine.apklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the heartbeat alarm of {@link LocationEngineService} and starts the service again if
 * the system has stopped it. The service enables this receiver and disables it on shutdown.
 */
public final class LocationEngineServiceHeartbeatBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, LocationEngineService.class);
        // From Android 8 on, a start from the background needs startForegroundService, which the
        // service's onStartCommand answers with startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
