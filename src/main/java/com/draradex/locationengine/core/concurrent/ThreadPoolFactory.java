/*
 * Each call builds a new executor or scheduler with its own Handler on the one shared looper. All
 * their tasks therefore run on that looper's thread, ordered only within each executor or
 * scheduler.
 */
package com.draradex.locationengine.core.concurrent;

import android.os.Looper;

/**
 * Makes the engine's executors and schedulers; all of them run their tasks on the engine's looper.
 */
public final class ThreadPoolFactory {

    final Looper looper;

    public ThreadPoolFactory(Looper looper) {
        this.looper = looper;
    }

    public final TaskScheduler createScheduler(String name) {
        return new TaskScheduler(name, looper);
    }

    public final SerialExecutor createSerialExecutor(String name) {
        return new SerialExecutor(name, looper);
    }
}
