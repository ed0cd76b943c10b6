/*
 * A process-wide static holder for a Context that the map code reads through getContext.
 */
package com.here.android.mpa.internal;

import android.content.Context;

/**
 * Holds the application Context for the map SDK.
 */
public class AppContext {

    /**
     * Volatile, so a Context set on one thread is seen by readers on other threads.
     */
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application Context when there is one, so no short-lived Context such as
            // an Activity is held; a null argument keeps the earlier value.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
