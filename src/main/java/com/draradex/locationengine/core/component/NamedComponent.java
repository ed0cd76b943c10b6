/*
 * Adds a name and a start hook to MessageComponent and delivers location samples directly to the
 * engine module's listeners. dispatchLocation runs on the calling thread, not through the message
 * executor, calling each listener in turn. Posted events are ignored, because both event handlers
 * are final and empty, and onReset clears the name before calling onResetHook for subclass
 * cleanup.
 */
package com.draradex.locationengine.core.component;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.model.LocationSample;

import java.util.Queue;

public abstract class NamedComponent<T extends DetectionContext> extends MessageComponent<T> {

    protected String name;

    public NamedComponent(T engine, String name) {
        super(engine);
        this.name = name;
    }

    public abstract void start();

    /**
     * Returns without delivering once the component is disposed (engine null) or the engine has no
     * module.
     */
    protected final void dispatchLocation(LocationSample locationSample) {

        final T engine = this.engine;

        final LocationEngineModule module;

        if (engine != null) {
            module = engine.locationEngine.module;
        }
        else {
            module = null;
        }

        if (engine == null || module == null) {
            return;
        }

        Queue<LocationEngineModule.ModuleListener> queue = module.listeners;

        if (queue != null) {

            // The queue's lock is held for the whole loop, so listeners run while it is held; one
            // that throws is logged and the rest are still called.
            synchronized (queue) {

                if (queue.peek() != null) {

                    for (LocationEngineModule.ModuleListener moduleListener : queue) {
                        try {
                            // Each listener is passed itself as the first argument.
                            moduleListener.onEvent(moduleListener, locationSample);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            ExceptionLogger.logException("LocationEngine", ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes the name only when one is set and differs; after onReset has nulled it, the call has
     * no effect.
     */
    protected final void updateName(String name) {
        if (this.name != null && !this.name.equals(name)) {
            this.name = name;
        }
    }

    /**
     * Final and empty, so events posted to a named component are discarded.
     */
    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
    }

    @Override
    protected final void onReset() {
        name = null;
        onResetHook();
    }

    protected void onResetHook() {
    }

}
