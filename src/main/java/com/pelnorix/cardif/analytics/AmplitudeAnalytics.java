/*
 * Sends screen-open events to Amplitude. Each interface method maps to one screen name and passes
 * it to openScreen, which also writes a debug log line. The class holds no state and goes through
 * Amplitude.getInstance() on every call. It is one of the two servers that Analytics.Proxy fans
 * out to.
 */
package com.pelnorix.cardif.analytics;

import android.util.Log;

import com.amplitude.api.Amplitude;

public class AmplitudeAnalytics implements Analytics {

    /**
     * Every event is logged to Logcat under the tag "TAG", then sent with the screen name as the
     * Amplitude event type and no properties attached.
     */
    private void openScreen(String screenName) {
        Log.d("TAG", "AMPLITUDE EVENT: " + screenName);
        Amplitude.getInstance().logEvent(screenName);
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

    /**
     * Sends the literal "Profile Statistics" rather than a Screens constant; GoogleAnalytics also
     * reports this name for the screen.
     */
    @Override
    public void openProfileSettings() {
        openScreen("Profile Statistics");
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
     * Event names sent to Amplitude. They are package-private, so only this package reads them,
     * and GoogleAnalytics keeps its own separate table.
     */
    public static final class Screens {

        /**
         * Each value is the exact event name that gets recorded, so renaming one splits that
         * screen's history into two event types.
         */
        static final String SC_LEADERBOARD = "Leaderboard";
        static final String SC_PROFILE = "Profile";
        static final String SC_PROFILE_SETTINGS = "Profile Settings";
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
