// Stand-in for the Amplitude Android SDK (com.amplitude.api), which no registry here serves: only the members this project calls.
package com.amplitude.api;

import android.util.Log;

/** Keeps the user id and writes events to logcat; nothing is sent anywhere. */
public class AmplitudeClient {
    private static final String TAG = "Amplitude";

    private volatile String userId;

    AmplitudeClient() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void logEvent(String eventType) {
        // Only logs; the real SDK also uploads events to Amplitude.
        Log.d(TAG, "event " + eventType + " (user " + userId + ")");
    }
}
