/*
 * Publishes the running engine's components through a static field that the engine service sets
 * when it builds them and clears on shutdown.
 */
package com.draradex.locationengine.apklib;

import com.draradex.locationengine.core.EngineComponents;

/**
 * The components of the running engine, for the parts that are not handed them.
 */
public final class EngineHolder {

    /**
     * set while the engine service runs
     */
    public static volatile EngineHolder instance;

    public final EngineComponents components;

    public EngineHolder(EngineComponents components) {
        this.components = components;
    }
}
