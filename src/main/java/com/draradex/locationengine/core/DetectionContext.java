/*
 * Extends ServiceContext with two public fields that give detection components the engine's
 * components and the geofence service context. There is no constructor, so both fields start null
 * until something outside assigns them.
 */
package com.draradex.locationengine.core;

import com.draradex.locationengine.core.geofence.GeofenceServiceContext;

/**
 * What the engine's detection components run with: the engine's components and the services of
 * the geofence engine.
 */
public class DetectionContext extends ServiceContext {

    public EngineComponents locationEngine;

    public GeofenceServiceContext context;
}
