/*
 * Binds a component in two steps. The default attach passes its context straight to initialize, so
 * an implementation that overrides attach without calling initialize never runs that hook.
 */
package com.draradex.locationengine.core;

/**
 * A component bound to an engine context: attached once, then initialized.
 *
 * @param <T> the engine context
 */
public interface LifecycleComponent<T> {

    /**
     * Binds the component to its context.
     */
    default void attach(T context) {
        initialize(context);
    }

    /**
     * Called once the component is attached.
     */
    default void initialize(T context) {
    }
}
