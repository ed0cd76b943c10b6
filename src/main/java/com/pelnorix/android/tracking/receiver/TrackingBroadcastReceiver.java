/*
 * Relays every broadcast it gets to TrackService as an action, without the SDK enabled check that
 * GatedReceiver applies.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnorix.android.tracking.base.TrackService;
import com.pelnorix.android.tracking.data.logs.LogManager;

public class TrackingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.getInstance(context).log("TBR: [Receive] Send action in TrackService");
        // A null intent or empty action falls back to the start-suspicion action; otherwise the
        // action string is passed on unchanged.
        TrackService.ActionSender.send(context, (intent == null || TextUtils.isEmpty(intent.getAction())) ? "TrackService.ActionSender.ACTION_START_SUSPICION" : intent.getAction());
    }
}
