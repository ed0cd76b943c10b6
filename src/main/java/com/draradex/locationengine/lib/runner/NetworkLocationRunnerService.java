/*
 * Abstract contract for one-off network location requests with a timeout. requestLocation returns
 * an opaque handle, cancel takes that handle back, and release ends the service. How delivery
 * works while the device sleeps is left to subclasses.
 */
package com.draradex.locationengine.lib.runner;

import com.draradex.locationengine.core.concurrent.LocationCallback;

/**
 * Requests single network locations that are delivered within a given time, also while the
 * device sleeps.
 */
public abstract class NetworkLocationRunnerService {

    /**
     * Calls back with a location within the timeout, or without one when none came.
     *
     * @return a handle of the request, for {@link #cancel(Object)}
     */
    public abstract Object requestLocation(LocationCallback callback, long timeout);

    public abstract void cancel(Object handle);

    public abstract void release();
}
