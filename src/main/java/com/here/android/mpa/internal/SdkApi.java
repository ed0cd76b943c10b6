/*
 * Forwards listener tasks to the main thread through UiThread.
 */
package com.here.android.mpa.internal;

/**
 * Runs the SDK's listener calls on the main thread.
 */
class SdkApi {

    static void post(Runnable task) {
        UiThread.runOnMainThread(task);
    }
}
