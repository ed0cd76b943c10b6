/*
 * Holds the credentials, the storage directory and the last licence answer. verify asks the
 * licence server when online, records the verdict with a seconds timestamp and writes it to disk.
 * Offline, it falls back on whatever status the state already holds.
 */
package com.draradex.android.sdk.auth;

import com.draradex.licence.LicenceServer;

/**
 * Checks the app's licence with the Draradex licence server and keeps the answer in
 * {@link AuthState}.
 */
public final class AppAuthenticator {

    public final String authDirPath;

    /**
     * true for the production licence server, false for the test one
     */
    final boolean production;

    public SdkConfig config;

    public boolean initialized;

    public final AuthState state = new AuthState();

    public AppAuthenticator(String authDirPath, boolean production) {

        this.authDirPath = authDirPath;

        this.production = production;
    }

    /**
     * Asks the licence server when a network is available; offline, the last stored answer
     * decides.
     *
     * @param networkAvailable true if a network is connected or connecting
     * @return true if the licence is valid
     */
    public synchronized boolean verify(boolean networkAvailable) {

        // Until both initialized and config are set, no check happens and the state is left as it
        // is.
        if (!initialized || (config == null)) {

            return false;
        }

        // Offline, the result is just the last status held. That status starts as UNKNOWN, so it
        // reads as invalid until a check or a load sets it.
        if (networkAvailable) {

            boolean valid = LicenceServer.check(production, config.clientId, config.apiKey, config.features, config.version);

            state.status = valid ? AuthState.Status.VALID : AuthState.Status.INVALID;

            // Divided by 1000 to store seconds, as AuthState.timestamp expects.
            state.timestamp = System.currentTimeMillis() / 1000L;

            state.save(authDirPath);
        }

        return state.status == AuthState.Status.VALID;
    }
}
