/*
 * Callbacks that PageStore.download makes once per call: onPageLoaded on success, onPageEvicted on
 * any failure.
 */
package com.draradex.locationengine.geom;

/**
 * Told when a page group has been downloaded into the page store, or could not be.
 */
public interface PageObserver {

    void onPageLoaded(String pageKey);

    void onPageEvicted(String pageKey);
}
