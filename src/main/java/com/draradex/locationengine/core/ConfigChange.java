package com.draradex.locationengine.core;

/**
 * A pending change of the engine's configuration, held by the module until it is released.
 */
public abstract class ConfigChange {

    protected volatile boolean running = true;

    public boolean isRunning() {
        return running;
    }

    public void release() {
        running = false;
    }
}
