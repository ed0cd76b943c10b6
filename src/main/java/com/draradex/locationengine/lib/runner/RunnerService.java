/*
 * Contract for deferred tasks. post and postDelayed return opaque handles that onTimeout uses to
 * drop a pending task, and release ends the service.
 */
package com.draradex.locationengine.lib.runner;

/**
 * Runs tasks later, also while the device sleeps.
 */
public interface RunnerService {

    /**
     * @return a handle of the posted task, for {@link #onTimeout(Object)}
     */
    Object post(Runnable task);

    Object postDelayed(Runnable task, long delay);

    /**
     * Drops the task of the handle if it has not run yet.
     */
    void onTimeout(Object handle);

    void release();
}
