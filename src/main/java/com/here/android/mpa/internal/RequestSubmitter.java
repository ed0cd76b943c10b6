package com.here.android.mpa.internal;

/**
 * Defines, requirements to execute the request to server.
 *
 */
public interface RequestSubmitter {

    /**
     * Submits the request to server.
     *
     * @param request the request to server
     * @throws com.here.android.mpa.internal.NetworkException an exception throws if error occurs while
     * executing the request
     */
    void submit(NetworkRequest request) throws NetworkException;
}
