/*
 * While the SDK is enabled, handles a location provider change by restarting TrackService when GPS
 * is on and by stopping it without autostart when GPS is off.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.logs.LogManager;

/**
 * Receiver for tracking service data session via sdk
 */

public class LocationProviderChangedReceiver extends GatedReceiver {

    @Override
    protected void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.matches("android.location.PROVIDERS_CHANGED")){
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // The network provider state is only logged; GPS alone decides which action is sent.
            boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // For example, GPS off with network on still sends the stop-without-autostart action.
            TrackService.ActionSender.send(context, isGpsEnabled ? "TrackService.ActionSender.ACTION_RESTART" : "TrackService.ActionSender.ACTION_STOP_WITHOUT_AUTOSTART");
            LogManager.getInstance(context).log(String.format("LocationProviderChangedReceiver - isGpsEnabled - %s isNetworkInabled - %s", isGpsEnabled, isNetworkEnabled));
        }

    }
}
