package com.here.android.mpa.internal;

import java.io.InputStream;
import java.net.URL;

/**
 * Base class for all network request types. The response is reported to the
 * {@code TileCallback} callback.
 *
 * @see com.here.android.mpa.internal.TileRequest
 */
public abstract class NetworkRequest {

    /**
     * Read when each connection opens; openConnection fails with an exception if the URL is null.
     */
    private URL url;
    /**
     * A null body means GET; any body means POST.
     */
    private byte[] body;
    private boolean cancelled = false;
    /**
     * Holds the HTTP status. The request task also stores 404 for an unknown host or bad URL, and
     * 500 for I/O or interrupt failures.
     */
    private int statusCode;
    private TileCallback callback;
    private long startTime;
    private long endTime;
    /**
     * The task sets this from its counter, which includes offline waits as well as connection
     * attempts.
     */
    private int retryCount = 0;
    /**
     * When null, the header is still sent with an empty value.
     */
    private String contentType = null;
    private String tag;

    /**
     * Constructs instance from the given URL and tag.
     *
     * @param url        the URL
     * @param tag        the request tag, if not required, provide null
     */
    public NetworkRequest(URL url, /* Nullable */String tag) {
        this.url = url;
        this.tag = tag;
    }

    /**
     * Returns URL of the request.
     *
     * @return the URL of request
     */
    public URL getUrl() {
        return url;
    }

    /**
     * Returns body
     *
     * @return byte[] of body
     */
    public byte[] getBody() {
        // Returns a copy each call, so a caller cannot change the stored body.
        return body != null ? body.clone() : null;
    }

    /**
     * Returns the status code from reading the server response.
     *
     * @return the status code
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Sets the status code.
     *
     * @param statusCode status code.
     */
    public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
    }

    /**
     * Sets whether the request is cancelled.
     *
     * @param cancelled the flag.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * When user wants to cancel the network request.
     * @return Flag to determine cancelled or not.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Gets the user callback for listening server response data.
     *
     * @return the user callback
     */
    public TileCallback getCallback() {
        return this.callback;
    }

    /**
     * Sets the user callback for listening server response.
     *
     * @param callback the user callback
     */
    public void setCallback(TileCallback callback) {
        this.callback = callback;
    }

    /**
     * Called to read the raw server response.
     *
     * @param inputStream the data stream
     */
    public abstract void onResponse(InputStream inputStream);

    /**
     * Returns the flag to check if the request has no content type header.
     *
     * @return true if the request has no content type header. false otherwise.
     */
    public boolean hasNoContentType() {
        return this.contentType == null;
    }

    /**
     * Sets the time when the request was started.
     *
     * @param startTime the time in milliseconds
     */
    public void setStartTime(long startTime) {
        // Milliseconds from System.currentTimeMillis, taken when the request task starts running.
        this.startTime = startTime;
    }

    /**
     * Sets the time when the request response was received.
     *
     * @param endTime the time in milliseconds
     */
    public void setEndTime(long endTime) {
        // Set only after a 200 body has been fully read.
        this.endTime = endTime;
    }

    /**
     * Return the request content type header value.
     *
     * @return the request content type header value.
     */
    public String getContentType() {
        return this.contentType;
    }

    /**
     * Return the request try count.
     *
     * @return the request try count.
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Sets the request try count.
     *
     * @param retryCount the request try count.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
