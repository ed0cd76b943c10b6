// Stand-in for the Amplitude Android SDK (com.amplitude.api), which no registry here serves: only the members this project calls.
package com.amplitude.api;

/** Entry point; hands out the one client of the process. */
public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
