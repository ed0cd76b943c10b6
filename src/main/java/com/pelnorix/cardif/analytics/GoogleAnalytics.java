/*
 * Google Analytics backend for the Analytics interface. Each method maps to a screen name, and
 * openScreen sets it on the shared Tracker and sends a screen-view hit. Because the screen name is
 * stored on the Tracker, it stays set for any later hit sent through the same Tracker, including
 * the one from setDemoAccount. It is one of the two servers in the Proxy built by AnalyticsModule.
 */
package com.pelnorix.cardif.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics implements Analytics {

    /**
     * Tracker supplied by AnalyticsModule and application-scoped there, so every screen name set
     * here is shared with any other code using that Tracker.
     */
    private final Tracker tracker;

    public GoogleAnalytics(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The name is set first and an empty ScreenViewBuilder hit sent second, which makes the hit
     * carry this screen; swapping the two lines would report the previous screen.
     */
    private void openScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void openLeaderBoard() {
        openScreen(Screens.SC_LEADERBOARD);
    }

    @Override
    public void openProfile() {
        openScreen(Screens.SC_PROFILE);
    }

    @Override
    public void openTimeline() {
        openScreen(Screens.SC_TIMELINE);
    }

    @Override
    public void openRegistration() {
        openScreen(Screens.SC_REGISTRATION);
    }

    @Override
    public void openOther() {
        openScreen(Screens.SC_OTHER);
    }

    @Override
    public void openStatistics() {
        openScreen(Screens.SC_STATISTICS);
    }

    @Override
    public void openProfileSettings() {
        openScreen(Screens.SC_PROFILE_SETTINGS);
    }

    @Override
    public void openStatisticsDetails() {
        openScreen(Screens.SC_STATISTICS_DETAILS);
    }

    @Override
    public void openChat() {
        openScreen(Screens.SC_CHAT);
    }

    @Override
    public void openLogin() {
        openScreen(Screens.SC_LOGIN);
    }

    @Override
    public void openChatDocument() {
        openScreen(Screens.SC_CHAT_DOCUMENT);
    }

    @Override
    public void openMyAuto() {
        openScreen(Screens.SC_MY_AUTO);
    }

    @Override
    public void openPasswordRecovery() {
        openScreen(Screens.SC_PASSWORD_RECOVERY);
    }

    @Override
    public void openErrorDetails() {
        openScreen(Screens.SC_ERROR_DETAILS);
    }

    @Override
    public void openErrorStatistics() {
        openScreen(Screens.SC_ERROR_STATISTICS);
    }

    @Override
    public void openMaintenanceService() {
        openScreen(Screens.SC_MAINTENANCE_SERVICE);
    }

    @Override
    public void openTripDetails() {
        openScreen(Screens.SC_TRIP_DETAILS);
    }

    @Override
    public void openVin() {
        openScreen(Screens.SC_VIN);
    }

    @Override
    public void openPasswordSet() {

    }

    @Override
    public void openManual() {
        openScreen(Screens.SC_MANUAL);
    }

    @Override
    public void openSurvey() {
        openScreen(Screens.SC_SURVEY);
    }

    @Override
    public void openODBAgreement() {
        openScreen(Screens.SC_ODB_AGREEMENT);
    }

    @Override
    public void openEventOnMap() {
        openScreen(Screens.SC_EVENT_ON_MAP);
    }

    /**
     * Sends a screen-view hit with custom dimension index 1 set to "1". The hit also carries
     * whatever screen name was last set, so it counts as a view of that screen.
     */
    public void setDemoAccount() {
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, "1")
                .build());

    }

    /**
     * Screen names sent to Google Analytics. Here SC_PROFILE_SETTINGS holds "Profile Statistics",
     * the same text AmplitudeAnalytics sends for that screen.
     */
    public static final class Screens {

        /**
         * Changing a value changes the screen name in reports, so earlier and later data for that
         * screen will not group together.
         */
        static final String SC_LEADERBOARD = "Leaderboard";
        static final String SC_PROFILE = "Profile";
        static final String SC_PROFILE_SETTINGS = "Profile Statistics";
        static final String SC_TIMELINE = "Timeline";
        static final String SC_REGISTRATION = "Registration";
        static final String SC_OTHER = "Other";
        static final String SC_STATISTICS = "Statistics";
        static final String SC_STATISTICS_DETAILS = "Statistics Details";
        static final String SC_CHAT_DOCUMENT = "Chat Document";
        static final String SC_CHAT = "Chat";
        static final String SC_LOGIN = "Login";
        static final String SC_MY_AUTO = "My Auto";
        static final String SC_PASSWORD_RECOVERY = "Password Recovery";
        static final String SC_ERROR_DETAILS = "Error Details";
        static final String SC_ERROR_STATISTICS = "Error Statistics";
        static final String SC_MAINTENANCE_SERVICE = "Maintenance Service";
        static final String SC_TRIP_DETAILS = "Trip Details";
        static final String SC_VIN = "VIN";
        static final String SC_MANUAL = "Manual";
        static final String SC_SURVEY = "Survey";
        static final String SC_ODB_AGREEMENT = "ODB Agreement";
        static final String SC_EVENT_ON_MAP = "Event On Map";

    }

}
