/*
 * Keeps a boolean flag that activate() sets and that a single-thread scheduler clears five seconds
 * later. Each new activate() cancels the reset still pending from the previous call, so the flag
 * stays true until five seconds after the most recent call. The flag is read and written only
 * under one lock.
 */
package com.here.android.mpa.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MapProjection2 {
    private boolean active;
    private Object lock = new Object();
    private ScheduledFuture<?> pendingReset;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    boolean isActive() {
        synchronized (lock) {
            return active;
        }
    }

    // Sets the flag and clears it again after 5 seconds, restarting any pending reset.
    void activate() {
        synchronized (lock) {
            if (active && pendingReset != null) {
                pendingReset.cancel(false);
            }
            active = true;
            pendingReset = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        active = false;
                    }
                }
            }, 5, TimeUnit.SECONDS);
        }
    }
}
