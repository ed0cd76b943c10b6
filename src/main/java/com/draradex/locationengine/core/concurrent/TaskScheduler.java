/*
 * Schedules delayed tasks on an Android Handler and remembers the last task and its delay so that
 * reset can restart that delay. Each schedule first removes the task's own pending run, so a task
 * is pending at most once. stop cancels everything and blocks new schedules until start; shutdown
 * also drops the handler and the last task.
 */
package com.draradex.locationengine.core.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks after a delay on a looper. reset() starts the delay of the last task again; while
 * stopped, nothing is scheduled; after shutdown, the scheduler does nothing.
 */
public final class TaskScheduler {

    /**
     * delay of a task scheduled without one before any task was scheduled with one, in
     * milliseconds
     */
    static final long DEFAULT_DELAY = 10000L;

    final String name;

    Handler handler;

    volatile boolean active = true;

    Runnable lastTask;

    /**
     * The delay starts at DEFAULT_DELAY, 10 s, until a task is scheduled with its own delay.
     */
    long lastDelay = DEFAULT_DELAY;

    public TaskScheduler(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper);
    }

    public final synchronized void schedule(Runnable task, long delayMillis) {
        Handler handler = this.handler;
        if (handler != null && active) {
            // If a task with a 5000 ms delay is rescheduled 2 s after its first schedule, its run
            // moves to 5 s from now instead of 3 s.
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
            // The task and delay are recorded only when the schedule goes through, so while the
            // scheduler is stopped the last task and delay stay unchanged.
            lastTask = task;
            lastDelay = delayMillis;
        }
    }

    /**
     * Schedules the task with the delay of the last scheduled task, or the default delay.
     */
    public final void schedule(Runnable task) {
        // After schedule(a, 3000), schedule(b) also waits 3000 ms; before any task is scheduled
        // with a delay, it waits 10000 ms.
        schedule(task, lastDelay);
    }

    /**
     * Cancels every pending task.
     */
    public final synchronized void cancel() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Schedules the last task again with its delay, dropping the pending run.
     */
    public final synchronized void reset() {
        Runnable task = lastTask;
        if (task != null) {
            schedule(task, lastDelay);
        }
    }

    /**
     * Schedules the task again with the delay of the last scheduled task, or the default delay,
     * dropping its pending run.
     */
    public final void reset(Runnable task) {
        schedule(task);
    }

    public final void start() {
        active = true;
    }

    public final synchronized void stop() {
        active = false;
        cancel();
    }

    public final void activate() {
        start();
    }

    public final void deactivate() {
        stop();
    }

    public final synchronized void shutdown() {
        stop();
        // With the handler null, start can set active again, but nothing will be scheduled.
        handler = null;
        lastTask = null;
    }
}
