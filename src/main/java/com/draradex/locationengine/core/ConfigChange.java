/*
 * Base for a configuration change whose lifetime ends with release. The context constructor builds
 * an optional component through createComponent and starts it. release marks the change as
 * stopped, disposes that component once, and then calls releaseListeners. Subclasses add behaviour
 * by overriding those two hooks.
 */
package com.draradex.locationengine.core;

import com.draradex.locationengine.core.component.NamedComponent;

/**
 * A pending change of the engine's configuration, held by the module until it is released. A
 * change made with a context runs a component of its own, from its creation until its release.
 */
public abstract class ConfigChange {

    /**
     * The field is volatile, so isRunning on another thread sees the false written by release.
     */
    protected volatile boolean running = true;

    NamedComponent component;

    protected ConfigChange() {
    }

    protected ConfigChange(DetectionContext context) {
        // createComponent runs inside the superclass constructor, before any subclass field
        // initializers. An override therefore sees those fields at their default values.
        NamedComponent component = createComponent(context);
        this.component = component;
        if (component != null) {
            component.start();
        }
    }

    /**
     * @return the component that the change runs, or null
     */
    protected NamedComponent createComponent(DetectionContext context) {
        return null;
    }

    /**
     * Drops the change's own listeners.
     */
    protected void releaseListeners() {
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        running = false;
        NamedComponent component = this.component;
        if (component != null) {
            component.dispose();
            // Clearing the field makes a second release skip dispose.
            this.component = null;
        }
        releaseListeners();
    }
}
