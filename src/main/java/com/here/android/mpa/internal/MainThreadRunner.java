/*
 * On the main thread the task runs before a() returns; on any other thread it is queued to the
 * main Looper and a() returns at once.
 */
package com.here.android.mpa.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when called there, else posted.
 */
public class MainThreadRunner {

	public static void a(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
