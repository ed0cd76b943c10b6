/*
 * Boot-completed receiver whose only job is to start the location engine service again.
 */
package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draradex.locationengine.apklib.LocationEngineService;

/**
 * <p>
 * Restarts {@link LocationEngineService} after the device boots, so the stored geofences are
 *    monitored again. {@link DraradexLocationProviderApi} enables it and disables it on destroy.
 * </p>
 */
public final class DraradexLocationProviderApiBootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the boot-completed action is acted on; any other intent sent to this receiver is
        // ignored.
        if ((intent == null) || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            return;
        }

        Intent service = new Intent(context, LocationEngineService.class);

        // From Android O (API 26), background apps may not start services with startService, so
        // startForegroundService is used there. The started service then has to call
        // startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(service);

        } else {

            context.startService(service);
        }
    }
}
