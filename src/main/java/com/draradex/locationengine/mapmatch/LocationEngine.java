package com.draradex.locationengine.mapmatch;

import com.draradex.locationengine.core.EngineComponents;

/**
 * The engine of in-vehicle location: the components it runs with.
 */
public class LocationEngine {

    public EngineComponents components;
}
