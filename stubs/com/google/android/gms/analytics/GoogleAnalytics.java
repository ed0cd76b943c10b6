// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which no registry here serves: only the members this project calls.
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point; hands out trackers. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
