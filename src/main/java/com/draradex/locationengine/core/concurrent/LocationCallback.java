/*
 * Being a Runnable, one object can be posted to an executor or scheduler and answer through run().
 */
package com.draradex.locationengine.core.concurrent;

import com.draradex.locationengine.core.model.LocationSample;

/**
 * Answer of a location request: a location, or run() when none came.
 */
public interface LocationCallback extends Runnable {

    void onLocationResult(LocationSample location);
}
