/*
 * On a connectivity broadcast, while the SDK is enabled, starts an upload if the network is
 * connected and the signal is good.
 */
package com.pelnorix.android.tracking.receiver;

import android.content.Context;
import android.content.Intent;

import com.pelnorix.android.tracking.data.logs.LogManager;
import com.pelnorix.android.tracking.service.UploadService;
import com.pelnorix.android.tracking.utils.NetworkUtils;

public class InternetStateReceiver extends GatedReceiver {

    @Override
    protected void handleReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            // This entry is logged before the signal check, so it appears even when the upload is
            // skipped.
            LogManager.getInstance(context).log("ISR [Receive] UploadService start");
            if (NetworkUtils.hasGoodSignal(context)) {
                UploadService.uploadIfEnabled(context);
            } else LogManager.getInstance(context).log("Cannot upload - bad cell signal");
        }
    }
}
