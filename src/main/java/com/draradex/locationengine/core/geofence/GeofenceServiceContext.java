package com.draradex.locationengine.core.geofence;

import com.draradex.locationengine.core.IServiceContext;

/**
 * The context the geofence service controller is started with.
 */
public class GeofenceServiceContext implements IServiceContext {
}
