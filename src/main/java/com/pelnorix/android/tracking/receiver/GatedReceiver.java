/*
 * Base for receivers that act only while the SDK enabled preference is true.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule;

abstract class GatedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference is read on every broadcast, so a change takes effect at the next
        // delivery.
        if (SharedPrefsModule.init(context).getSdkEnabledPref().getValue())
            handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);
}
