package com.here.android.mpa.internal;

/**
 * Requirements to receive server response.
 *
 */
public interface TileCallback {

    /**
     * Callback method to receive the data from server.
     *
     * @param request the request that was send earlier to server
     */
    void onComplete(NetworkRequest request);
}
