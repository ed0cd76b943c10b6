/*
 * One eagerly created instance serves every caller, and the user agent name it gives is a
 * constant.
 */
package com.here.android.mpa.internal;

/**
 * The map tile source, shared by all map views; it names the client to the servers.
 */
public class TileLayer {

    private static final TileLayer instance = new TileLayer();

    public static TileLayer getInstance() {
        return instance;
    }

    /** The client's name; the requests give the SDK version after it. */
    public String getUserAgentName() {
        return "MapSDK";
    }
}
