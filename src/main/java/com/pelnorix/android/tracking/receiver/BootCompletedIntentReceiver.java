/*
 * Forwards the boot-completed broadcast to TrackService as a start-suspicion action, and does so
 * only while GatedReceiver finds the SDK enabled.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.Context;
import android.content.Intent;

import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.logs.LogManager;

/**
 * Receiver for tracking service data session via sdk
 */

public class  BootCompletedIntentReceiver extends GatedReceiver {

    @Override
    protected void handleReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LogManager.getInstance(context).log("BOOT_COMPLETED -> Start suspicion");
            TrackService.ActionSender.send(context, "TrackService.ActionSender.ACTION_START_SUSPICION");
        }
    }
}
