/*
 * Each call makes a Handler on the main looper, so the task always waits in the queue, even when
 * posted from the main thread itself.
 */
package com.here.android.mpa.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to the main thread.
 */
public class UiThread {

    /** Posts the task to the main thread's queue. */
    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
