/*
 * Wraps an Android Handler: execute posts each task to the looper's queue, so tasks run one at a
 * time, in posting order, on the looper thread. The active flag gates new posts, while shutdown
 * empties the queue and drops the handler for good.
 */
package com.draradex.locationengine.core.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in the order given, on a looper. While deactivated, tasks are
 * dropped; after shutdown, the executor does nothing.
 */
public final class SerialExecutor implements Executor {

    public final String name;

    Handler handler;

    volatile boolean active = true;

    public SerialExecutor(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper);
    }

    @Override
    public final void execute(Runnable task) {
        Handler handler = this.handler;
        // A deactivated executor drops new tasks but leaves tasks already posted in the queue;
        // cancel removes those.
        if (handler != null && active) {
            handler.post(task);
        }
    }

    /**
     * Called by a durable task as it starts to run.
     *
     * @return false when the executor has been deactivated or shut down, so the task is skipped
     */
    public final boolean begin(Runnable task) {
        // This is the same test as execute, so a task queued before deactivate can check it and
        // skip its own work.
        return handler != null && active;
    }

    /**
     * Called by a durable task when it has run.
     */
    public final void end(Runnable task) {
    }

    /**
     * Drops the tasks not yet run.
     */
    public final void cancel() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void activate() {
        active = true;
    }

    public final void deactivate() {
        active = false;
    }

    public final void shutdown() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler null, execute, begin and cancel all stop working, and activate
            // cannot undo this.
            this.handler = null;
        }
    }
}
