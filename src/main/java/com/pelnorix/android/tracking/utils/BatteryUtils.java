/*
 * Reads the battery charge and charging state from the sticky ACTION_BATTERY_CHANGED broadcast,
 * without registering a receiver.
 */
package com.pelnorix.android.tracking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Charge in percent from the sticky battery broadcast, or -1 when there is none.
     */
    public static double getBatteryLevel(Context context) {
        // With a null receiver, registerReceiver returns the last sticky intent and registers
        // nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Guards against missing extras and a zero scale before the division.
        if (level < 0 || scale <= 0) return -1;
        // Scales to percent: level 45 with scale 100 gives 45.0, and level 3 with scale 4 gives
        // 75.0.
        return level * 100.0 / scale;
    }

    public static String getBatteryStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No sticky intent or no status extra gives -1, which falls to "Unknown", as does any
        // status not listed.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not charging";
            default:
                return "Unknown";
        }
    }
}
