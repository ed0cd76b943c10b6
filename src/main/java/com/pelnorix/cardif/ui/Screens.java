/*
 * Holds string constants that name the app's screens. The group above the screens marker covers
 * activities plus the chat fragment, and the group below it covers the other fragments. Every
 * value is distinct, so each string identifies exactly one screen. Code that compares against
 * these keys uses the string value, which for some constants differs from the constant's name.
 */
package com.pelnorix.cardif.ui;

public class Screens {
    /**
     * The chat fragment key sits with the activity keys, not in the fragment group below.
     */
    public static final String CHAT_FRAGMENT = "CHAT_FRAGMENT";
    public static final String OBD_ERROR_ACTIVITY_SCREEN = "OBD_ERROR_ACTIVITY_SCREEN";
    public static final String EVENT_ACTIVITY_SCREEN = "EVENT_ACTIVITY_SCREEN";
    public static final String SURVEY_ACTIVITY_SCREEN = "SURVEY_ACTIVITY_SCREEN";
    public static final String ENTRANCE_ACTIVITY_SCREEN = "ENTRANCE_ACTIVITY_SCREEN";
    public static final String MAIN_ACTIVITY_SCREEN = "MAIN_ACTIVITY_SCREEN";
    public static final String DASHBOARD_ACTIVITY_SCREEN = "DASHBOARD_ACTIVITY_SCREEN";
    public static final String TRIP_ACTIVITY_SCREEN = "TRIP_ACTIVITY_SCREEN";
    public static final String OBD_ERRORS_ACTIVITY_SCREEN = "OBD_ERRORS_ACTIVITY_SCREEN";
    public static final String SETTINGS_ACTIVITY_SCREEN = "SETTINGS_ACTIVITY_SCREEN";

    //screens
    public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    /**
     * The stored value is SET_PASSWORD rather than the constant's name, so anything matching by
     * text must use SET_PASSWORD.
     */
    public static final String PASSWORD_SET_FRAGMENT = "SET_PASSWORD";
    public static final String VIN_NUMBER_FRAGMENT = "VIN_NUMBER_FRAGMENT";
    /**
     * This value carries no FRAGMENT suffix, unlike the other entries in this group.
     */
    public static final String AGREEMENT_OBD = "AGREEMENT_OBD";
    public static final String REGISTRATION_FRAGMENT = "REGISTRATION_FRAGMENT";
    public static final String FORGOT_FRAGMENT = "FORGOT_FRAGMENT";
    /**
     * The stored text is RATING_FRAGMNET, and string comparisons must use exactly that spelling.
     */
    public static final String RATING_FRAGMENT = "RATING_FRAGMNET";
    public static final String COMMON_RATING_FRAGMENT = "COMMON_RATING_FRAGMENT";
    public static final String STATISTICS_FRAGMENT = "STATISTICS_FRAGMENT";
    public static final String PROFILE_FRAGMENT = "PROFILE_FRAGMENT";
    public static final String MANUAL_FRAGMENT = "MANUAL_FRAGMENT";
    public static final String TIMELINE_FRAGMENT = "TIMELINE_FRAGMENT";
    public static final String SERVICE_FRAGMENT = "SERVICE_FRAGMENT";
    public static final String PARKING_INFO_FRAGMENT = "PARKING_INFO_FRAGMENT";
    public static final String BLOCK_FRAGMENT = "BLOCK_FRAGMENT";
}
