package com.draradex.locationengine.core;

/**
 * A part of the engine that frees its resources when it is done with.
 */
public interface Disposable {

    /**
     * Drops every reference; the object does nothing afterwards. By default the same as
     * {@link #release()}.
     */
    default void dispose() {
        release();
    }

    /**
     * Frees the resources held.
     */
    default void release() {
    }

    /**
     * Called with the engine's context when a location result is available.
     */
    default void onLocationResult(ServiceContext serviceContext) {
    }
}
