/*
 * Polls a condition until it holds, running the Robolectric main looper between polls so results
 * that worker threads post get delivered.
 */
package com.here.android.mpa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for work done on other threads and delivered on the main looper.
 */
public final class MapTestSupport {

    private MapTestSupport() {
    }

    /**
     * Ten-second wall-clock deadline; the condition is checked before each idle, and a timeout
     * throws AssertionError, failing the test.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
