// Stand-in for the location engine's licence server, which cannot be had here: it refuses every licence.
package com.draradex.licence;

import android.util.Log;

import java.util.List;

/** Answers the SDK's licence check as a server that knows no client would: always refused. */
public final class LicenceServer {
    private static final String TAG = "LicenceServer";

    private LicenceServer() {
    }

    public static boolean check(boolean production, String clientId, String apiKey, List<String> features, String version) {
        Log.w(TAG, "licence refused for client " + clientId + " (" + features + ", " + version + ")");
        return false;
    }
}
