/*
 * Listener for the page lifecycle of the geometry cache, with a running failure count passed on
 * each failure.
 */
package com.draradex.locationengine.geom;

/**
 * Told of the geometry pages that the cache requests, stores or fails to get.
 */
public interface PageCallback {

    void onPageRequested(String pageKey);

    void onPageStored(String pageKey);

    /**
     * @param failures the pages failed so far
     */
    void onPageFailed(String pageKey, int failures);
}
