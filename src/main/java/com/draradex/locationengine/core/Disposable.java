/*
 * Defines the shutdown contract for engine parts: two entry points that forward to each other,
 * plus an optional callback that receives the engine's context when a location result arrives.
 */
package com.draradex.locationengine.core;

/**
 * A part of the engine that frees its resources when it is done with. Implementations override
 * dispose(), release() or both; each one defaults to the other.
 */
public interface Disposable {

    /**
     * Drops every reference; the object does nothing afterwards.
     */
    default void dispose() {
        // A class that overrides only release gets that release when dispose is called.
        release();
    }

    /**
     * Frees the resources held.
     */
    default void release() {
        // A class that overrides only dispose gets that dispose when release is called.
        dispose();
    }

    /**
     * Called with the engine's context when a location result is available.
     */
    default void onLocationResult(ServiceContext serviceContext) {
    }
}
