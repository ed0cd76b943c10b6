/*
 * Runs queued Runnables from one exact wakeup alarm whose broadcast returns to a receiver
 * registered for the given action. post and postDelayed add a Task to a shared
 * ConcurrentLinkedQueue and re-arm that single alarm, so the latest call's delay sets when it
 * fires. When it fires, the receiver runs the pending tasks queued at that moment. onTimeout
 * withdraws a task and disarms the alarm once nothing is left. release tears down the receiver,
 * alarm and queue, after which post returns null.
 */
package com.draradex.locationengine.apklib.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.lib.runner.RunnerService;
import com.draradex.locationengine.dataservice.WakeLockDataService;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AlarmRunner implements RunnerService {
	
	/**
	 * Extra carrying the per-instance random token; the receiver only handles broadcasts whose
	 * token matches, so other senders of the same action are ignored.
	 */
	private static final String EXTRA_TOKEN = "token";
	
	static final class Task {
		Runnable task;
		// 0 = pending, 1 = canceled
		int state;
	}
	
	static final class TaskReceiver extends BroadcastReceiver {
		
		/**
		 * Cleared by release so a broadcast arriving afterwards finds no owner and does nothing.
		 */
		AlarmRunner owner;
		
		TaskReceiver(AlarmRunner owner) {
			this.owner = owner;
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			new StringBuilder().append("onReceive:").append(intent.getAction());
			final AlarmRunner owner;
			final WakeLockDataService tracker;
			final String action;
			final Queue<Task> queue;
			
			// Each field is read once into a local, so a concurrent release nulling fields cannot
			// cause a null dereference midway; a missing piece or a token mismatch drops the
			// broadcast.
			if ((owner = this.owner) != null &&
					intent.hasExtra(AlarmRunner.EXTRA_TOKEN) &&
					intent.getLongExtra(AlarmRunner.EXTRA_TOKEN, 0L) == owner.token &&
					(tracker = owner.tracker) != null &&
					(action = owner.action) != null &&
					(queue = owner.queue) != null) {
				// Paired with the release in finally under the same action string, so a throwing
				// task still reaches release.
				tracker.acquire(action);
				try {
					synchronized(queue) {
						Task task;
						Runnable runnable;
						// Each alarm runs the pending tasks queued when it fired; canceled tasks met
						// on the way are removed and skipped.
						int count = queue.size();
						// Example: with three tasks queued, if the first posts another, count
						// stops the walk after three; the new task waits for the alarm its post
						// just armed.
						for(Iterator<Task> iterator = queue.iterator(); count-- > 0 && iterator.hasNext();) {
							task = iterator.next();
							iterator.remove();
							if (task.state != 0) {
								continue;
							}
							
							runnable = task.task;
							runnable.run();
						}
					}
				} finally {
					tracker.release(action);
				}
			}
		}
	}
	
	AlarmManager alarmManager;
	/**
	 * Tasks are added without the lock but walked and removed under synchronized(queue), which
	 * serialises the receiver with onTimeout.
	 */
	Queue<Task> queue = new ConcurrentLinkedQueue<Task>();
	AlarmRunner.TaskReceiver receiver;
	Context context;
	PendingIntent pendingIntent;
	String action;
	WakeLockDataService tracker;
	long token;
	
	public AlarmRunner(ServiceContext service, Context context, String action) {
		this.context = context;
		this.action = action;
		this.token = new SecureRandom().nextLong();
		this.receiver = new TaskReceiver(this);
		context.registerReceiver(this.receiver, new IntentFilter(action));
		// The request code is the action's hash, and FLAG_UPDATE_CURRENT rewrites the extras of a
		// matching existing PendingIntent, so the broadcast carries this instance's token.
		pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(), new Intent(action).putExtra(EXTRA_TOKEN, this.token), PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.tracker = service.getWakeLockDataService();
	}

	@Override
	public final Object post(Runnable task) {
		return postDelayed(task, 0);
	}

	@Override
	public final Object postDelayed(Runnable task, long delay) {
		final Queue<AlarmRunner.Task> queue;
		final AlarmManager alarmManager;
		final PendingIntent pendingIntent;
		if ((queue = this.queue) != null && (alarmManager = this.alarmManager) != null && (pendingIntent = this.pendingIntent) != null) {
			final AlarmRunner.Task t = new AlarmRunner.Task();
			t.task = task;
			queue.add(t);
			// One PendingIntent serves all tasks, so re-arming replaces the previous fire time:
			// posting A with 10000 ms and then B with 0 makes the alarm fire now and run both.
			alarmManager.cancel(pendingIntent);
			// From KITKAT on, plain set may be deferred and batched, so setExact keeps the
			// requested time; the elapsed-realtime wakeup clock ignores wall-clock changes and
			// wakes the device.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
			}
			// The Task itself is the handle onTimeout expects back.
			return t;
		}
		return null;
	}

	@Override
	public final void onTimeout(Object data) {
		final Queue<AlarmRunner.Task> queue;
		final AlarmManager alarmManager;
		if ((queue = this.queue) != null && (alarmManager = this.alarmManager) != null) {
			synchronized(queue) {
				for(final Iterator<Task> iterator = queue.iterator(); iterator.hasNext();) {
					final Task task = iterator.next();
					// Matched by identity; an unknown handle removes nothing but still reaches the
					// empty check below.
					if (task == data) {
						task.state = 1;
						iterator.remove();
						break;
					}
				}
				final PendingIntent pendingIntent = this.pendingIntent;
				// The alarm is shared, so it is disarmed only when no task is left.
				if (queue.isEmpty() && pendingIntent != null) {
					alarmManager.cancel(pendingIntent);
				}
			}
		}
	}

	@Override
	public final void release() {
		// Nulled first so a broadcast racing with teardown fails the receiver's guard.
		action = null;
		
		final AlarmRunner.TaskReceiver taskReceiver = this.receiver;
		if (taskReceiver != null) {
			final Context context = this.context;
			if (context != null) {
				context.unregisterReceiver(taskReceiver);
			}
			taskReceiver.owner = null;
			this.receiver = null;
		}
		
		final PendingIntent pendingIntent = this.pendingIntent;
		if (pendingIntent != null) {
			final AlarmManager alarmManager = this.alarmManager;
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
			}
			this.pendingIntent = null;
		}
		
		// With the queue nulled, later post and postDelayed calls return null and onTimeout does
		// nothing.
		final Queue<AlarmRunner.Task> queue = this.queue;
		if (queue != null) {
			queue.clear();
			this.queue = null;
		}
		
		this.tracker = null;
		this.context = null;
		
		this.alarmManager = null;
	}
	
}
