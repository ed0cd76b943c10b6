/*
 * Dagger module that builds the analytics stack once per application scope. It creates a Google
 * Analytics Tracker from the Application, the GoogleAnalytics and AmplitudeAnalytics backends, and
 * a Proxy that combines them as the Analytics binding.
 */
package com.pelnorix.cardif.analytics;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.pelnorix.cardif.ApplicationScope;

import dagger.Module;
import dagger.Provides;

@Module
public class AnalyticsModule {

    private static final String TRACKER_ID = "UA-XXXXXXXX-X";

    @ApplicationScope
    @Provides
    Tracker provideTracker(final Application app) {
        return com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).newTracker(TRACKER_ID);
    }

    @ApplicationScope
    @Provides
    GoogleAnalytics provideGA(final Tracker tracker) {
        return new GoogleAnalytics(tracker);
    }

    @ApplicationScope
    @Provides
    AmplitudeAnalytics provideAmplitude() {
        return new AmplitudeAnalytics();
    }

    @ApplicationScope
    @Provides
    Analytics provideAnalytics(final GoogleAnalytics ga, final AmplitudeAnalytics amplitude) {
        // Google Analytics is added first, so it receives each event before Amplitude does.
        Analytics.Proxy googleAmplitude = new Analytics.Proxy();
        googleAmplitude.addServer(ga);
        googleAmplitude.addServer(amplitude);
        return googleAmplitude;
    }

}
