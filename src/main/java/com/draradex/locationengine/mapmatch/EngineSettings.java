package com.draradex.locationengine.mapmatch;

/**
 * Settings of the in-vehicle location engine.
 */
public class EngineSettings {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
