/*
 * Holds the engine's on/off switch as a public field that isEnabled reads; the field starts false.
 */
package com.draradex.locationengine.mapmatch;

import com.draradex.locationengine.core.IServiceContext;

/**
 * Settings of the in-vehicle location engine.
 */
public class EngineSettings implements IServiceContext {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
