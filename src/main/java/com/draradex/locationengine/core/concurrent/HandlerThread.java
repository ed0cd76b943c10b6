/*
 * Gives a subclass a message loop. post wraps the what code and the argument in a Runnable on a
 * named serial executor, which later calls onMessage on the engine's looper. quit shuts the
 * executor down and then runs onRelease.
 */
package com.draradex.locationengine.core.concurrent;

import com.draradex.locationengine.core.ServiceContext;

/**
 * A message loop: messages posted to it are handled one at a time, in order, by
 * {@link #onMessage(int, Object)} on a serial executor of the engine.
 */
public abstract class HandlerThread {

    protected SerialExecutor threadPool;

    public HandlerThread(ServiceContext context, String name) {
        this.threadPool = context.getThreadPools().createSerialExecutor(name);
    }

    public final void post(final int what, final Object argument) {
        SerialExecutor threadPool = this.threadPool;
        // After quit the field is null, so posts are silently dropped.
        if (threadPool != null) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    onMessage(what, argument);
                }
            });
        }
    }

    /**
     * Stops the loop; messages not yet handled are dropped.
     */
    public final void quit() {
        SerialExecutor threadPool = this.threadPool;
        if (threadPool != null) {
            // shutdown removes the pending runs, so queued messages never reach onMessage.
            threadPool.shutdown();
            this.threadPool = null;
        }
        onRelease();
    }

    protected abstract void onMessage(int what, Object argument);

    protected void onRelease() {
    }
}
