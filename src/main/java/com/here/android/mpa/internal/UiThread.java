package com.here.android.mpa.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to the main thread.
 */
public class UiThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Posts the task to the main thread's queue. */
    public static void runOnMainThread(Runnable task) {
        handler.post(task);
    }
}
