// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which no registry here serves: only the members this project calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Keeps the current screen name and writes each hit to logcat; nothing is sent anywhere. */
public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private volatile String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, trackingId + " screen=" + screenName + " " + hit);
    }
}
