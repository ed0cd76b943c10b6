/*
 * Answers whether the device is charging by reading the sticky battery-changed broadcast each time
 * it is asked, so no receiver stays registered. After onCleanup drops the context, isCharging
 * always returns false.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.BatteryDataService;

/**
 * The charging state, from the battery broadcast that Android keeps.
 */
public final class BatteryService extends BatteryDataService<ServiceContext> {

    Context context;

    public BatteryService(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isCharging() {
        Context context = this.context;
        // Passing a null receiver only returns the current sticky intent, so there is nothing to
        // unregister afterwards.
        Intent battery = context != null ? context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) : null;
        int status = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // A full battery counts as charging. A missing intent or status gives -1, which reads as
        // not charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public final void onCleanup() {
        context = null;
    }
}
