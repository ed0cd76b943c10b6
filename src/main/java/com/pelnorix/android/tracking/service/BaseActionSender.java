/*
 * Sends an action string to a service by starting it with an explicit intent, choosing
 * startForegroundService or startService by API level.
 */
package com.pelnorix.android.tracking.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Base of the services' action senders: an action goes to a service as the action of an explicit
 * intent.
 */
public class BaseActionSender {

    public static void sendAction(Context context, Class serviceClass, String action) {
        // The intent is explicit, so only serviceClass receives it, and the action tells the
        // service what to do.
        Intent i = new Intent(context, serviceClass);
        i.setAction(action);
        startService(context, i);
    }

    /**
     * The SDK's services go foreground, so on API 26 and above they are started as foreground
     * services.
     */
    public static void startService(Context context, Intent i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }
}
