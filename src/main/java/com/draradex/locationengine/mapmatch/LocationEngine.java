/*
 * Extends DetectionContext with the road network used for matching; the public field stays null
 * until a caller assigns it.
 */
package com.draradex.locationengine.mapmatch;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.mapmatch.network.RoadNetwork;

/**
 * The engine of in-vehicle location: the engine's components and services, and the road
 * network that fixes are matched to.
 */
public class LocationEngine extends DetectionContext {

    public RoadNetwork roadNetwork;
}
