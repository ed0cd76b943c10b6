package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receive {@link DraradexInVehicleLocation}s.
 *
 */
public abstract class DraradexInVehicleLocationUpdateReceiver extends BroadcastReceiver {

    static final String TAG = DraradexInVehicleLocationUpdateReceiver.class.getSimpleName();

    /**
     * Hook method which segregates {@link DraradexInVehicleLocation} from the {@link Intent}.<br>
     * You cannot override it. Use {@link #onInVehicleLocationUpdate(Context, DraradexInVehicleLocation)}
     * instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception is logged and swallowed so a failing handler does not escape onReceive.
        try {
            DraradexInVehicleLocation inVehicleLocation = DraradexInVehicleLocation.fromIntent(intent);
            // Not called when the intent has no location or parsing fails.
            if (inVehicleLocation != null) {
                onInVehicleLocationUpdate(context, inVehicleLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, null, e);
        }
    }

    /**
     * Called with each in-vehicle location update.
     */
    protected abstract void onInVehicleLocationUpdate(Context context, DraradexInVehicleLocation inVehicleLocation);

}
