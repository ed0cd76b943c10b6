package com.draradex.android.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receive {@link DraradexDetectedActivities}.
 *
 */
public abstract class DraradexActivityRecognitionReceiver extends BroadcastReceiver {

    static final String TAG = DraradexActivityRecognitionReceiver.class.getSimpleName();

    /**
     * Hook method which segregates {@link DraradexDetectedActivities} from the {@link Intent}.<br>
     * You cannot override it.
     * Use {@link #onDetectedActivities(Context, DraradexDetectedActivities)} instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception from parsing or from the subclass callback is logged and swallowed, so a
        // faulty handler never crashes the broadcast delivery.
        try {
            DraradexDetectedActivities detectedActivities = DraradexDetectedActivities.fromIntent(intent);
            // A null result means the intent carried no activity list; the subclass is simply not
            // called in that case.
            if (detectedActivities != null) {
                onDetectedActivities(context, detectedActivities);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, null, e);
        }
    }

    /**
     * Physical activity detected.
     */
    protected abstract void onDetectedActivities(Context context, DraradexDetectedActivities detectedActivities);

}
