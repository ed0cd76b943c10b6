/*
 * Answers location requests, each with a timeout, through one token-tagged broadcast PendingIntent
 * that serves both as the network provider's update target and as an exact wakeup alarm.
 * requestLocation queues a PendingRequest, drops earlier registrations and either registers for
 * network updates or arms an alarm. On each broadcast, AlarmReceiver walks the queue under its
 * lock. Requests not yet 75% through their delay re-arm updates or the alarm, due ones are
 * completed with a better location or a plain run(), and canceled ones are dropped. cancel only
 * marks requests; updates and alarm are torn down once no live request is left.
 */
package com.draradex.locationengine.apklib.alarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.ErrorReport;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.core.concurrent.LocationCallback;
import com.draradex.locationengine.lib.runner.NetworkLocationRunnerService;
import com.draradex.locationengine.dataservice.ErrorDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.stats.LocationFilter;
import com.draradex.locationengine.apklib.util.LocationUtils;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class NetworkLocationRunner extends NetworkLocationRunnerService {
	
	/**
	 * Remaining waits above this (60 s) may use network provider updates instead of alarms.
	 */
	private static final long ALARM_DELAY_THRESHOLD = 60000;
	/**
	 * From LOLLIPOP on, alarms are capped at this (15 s), so long waits are polled in steps.
	 */
	private static final long ALARM_TIMEOUT = 15000;
	/**
	 * A request counts as due once 75% of its delay has passed: delayMillis 120000 gives
	 * minDelayTime 90000.
	 */
	private static final double ALARM_DELAY_MULTIPLIER = 0.25;
	private static final String EXTRA_TOKEN = "token";
	
	static final class PendingRequest {
		LocationCallback callback;
		long timestamp;
		/**
		 * Timeout given by the caller, compared against wall-clock time elapsed since timestamp.
		 */
		long delayMillis;
		// 0 = pending, 1 = canceled
		int state;
	}
	
	static final class AlarmReceiver extends BroadcastReceiver {

		NetworkLocationRunner owner;
		
		AlarmReceiver(NetworkLocationRunner owner) {
			this.owner = owner;
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			new StringBuilder().append("onReceive:").append(intent.getAction());
			final NetworkLocationRunner owner;
			final WakeLockDataService tracker;
			final String action;
			final Queue<PendingRequest> pendingRequests;
			PendingIntent pendingIntent;
			boolean providerEnabled;
			
			// Each field is read once into a local, so a concurrent release cannot null it midway;
			// a token mismatch or any missing piece drops the broadcast.
			if ((owner = this.owner) != null &&
					intent.hasExtra(NetworkLocationRunner.EXTRA_TOKEN) &&
					intent.getLongExtra(NetworkLocationRunner.EXTRA_TOKEN, 0L) == owner.token &&
					(tracker = owner.tracker) != null &&
					(action = owner.action) != null &&
					(pendingRequests = owner.pendingRequests) != null &&
					(pendingIntent = owner.pendingIntent) != null) {
				tracker.acquire(action);
				try {
					synchronized(pendingRequests) {
						PendingRequest pendingRequest;
						
						// The walk covers every request: canceled ones are dropped, due ones
						// completed and the rest reschedule. Since the alarm is one shared
						// PendingIntent, the last rescheduling request walked sets the next fire
						// time.
						for(Iterator<PendingRequest> iterator = pendingRequests.iterator(); iterator.hasNext();) {
							pendingRequest = iterator.next();
							if (pendingRequest.state == 1) {
								iterator.remove();
								continue;
							}
							final long current = System.currentTimeMillis();
							final long elapsedTime = current - pendingRequest.timestamp;
							// Example: delayMillis 40000 gives 40000 - 10000 = 30000, so any
							// broadcast after 30 s completes the request.
							final long minDelayTime =
									(long) (pendingRequest.delayMillis - (pendingRequest.delayMillis * NetworkLocationRunner.ALARM_DELAY_MULTIPLIER));
							new StringBuilder().append("elapsedTime=")
								.append(elapsedTime)
								.append(",delayTime=")
								.append(pendingRequest.delayMillis)
								.append(",minDelayTime=")
								.append(minDelayTime);
							// LocationManager adds providerEnabled when the provider's state
							// changes and location when an update arrives; the alarm broadcast
							// carries neither and falls to the last branch.
							if (intent.hasExtra("providerEnabled")) {
								providerEnabled = intent.getBooleanExtra("providerEnabled", false);
								
								if (elapsedTime < minDelayTime) {
									// A disabled provider sends no update, so waiting switches to
									// an alarm for the remaining time; an enabled one is left to
									// deliver.
									if (!providerEnabled) {
										owner.cancelUpdates(pendingIntent);
										owner.scheduleAlarm(pendingRequest.delayMillis - elapsedTime);
									}
								} else {
									// Due with no location in hand, so the callback's run() is
									// called rather than onLocationResult.
									iterator.remove();
									pendingRequest.callback.run();
								}
							} else if (intent.hasExtra("location")) {
								if (elapsedTime < minDelayTime) {
									final long delayTime = pendingRequest.delayMillis - elapsedTime;
									// Example: delayMillis 120000 with an update at elapsed 30000
									// gives delayTime 90000, above 60000, so updates are
									// re-requested at that interval; at 60000 or less the alarm
									// takes over.
									providerEnabled = ((delayTime > NetworkLocationRunner.ALARM_DELAY_THRESHOLD) ? owner.requestUpdates(delayTime) : false);
									if (!providerEnabled) {
										// cancelUpdates also cancels the alarm, so it must come
										// before scheduleAlarm.
										owner.cancelUpdates(pendingIntent);
										owner.scheduleAlarm(delayTime);
									}
								} else {
									iterator.remove();
									final LocationSample location = LocationUtils.fromLocation((Location) intent.getParcelableExtra("location"));
									if (location != null) {
										final LocationSample lastLocation = owner.lastLocation;
										// A sample replaces lastLocation and reaches
										// onLocationResult only when isBetterLocation prefers it;
										// otherwise the callback gets run().
										if (lastLocation == null || LocationFilter.isBetterLocation(location, lastLocation)) {
											owner.lastLocation = location;
											pendingRequest.callback.onLocationResult(location);
										} else {
											pendingRequest.callback.run();
										}
									} else {
										pendingRequest.callback.run();
									}
								}
							} else if (elapsedTime < minDelayTime) {
								// The alarm can fire early under the 15 s cap: delayMillis 30000
								// at elapsed 15000 is under 22500, so another alarm is set for the
								// remaining 15000.
								owner.scheduleAlarm(pendingRequest.delayMillis - elapsedTime);
							} else {
								iterator.remove();
								pendingRequest.callback.run();
							}
						}
						// The shared alarm and update registration stay while other requests wait.
						if (pendingRequests.isEmpty()) {
							owner.cancelUpdates(pendingIntent);
						}
					}
				} finally {
					tracker.release(action);
				}
			}
		}
	}
	
	LocationManager locationManager;
	AlarmManager alarmManager;
	Queue<PendingRequest> pendingRequests = new ConcurrentLinkedQueue<PendingRequest>();
	AlarmReceiver receiver;
	Context context;
	PendingIntent pendingIntent;
	String action;
	ErrorDataService errorHandler;
	WakeLockDataService tracker;
	/**
	 * Last sample delivered, shared across requests so later fixes are judged against it.
	 */
	LocationSample lastLocation;
	long token;
	
	public NetworkLocationRunner(ServiceContext service, Context context, String action) {
		this.context = context;
		this.action = action;
		this.token = new SecureRandom().nextLong();
		this.receiver = new AlarmReceiver(this);
		context.registerReceiver(this.receiver, new IntentFilter(action));
		pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(), new Intent(action).putExtra(EXTRA_TOKEN, this.token), PendingIntent.FLAG_UPDATE_CURRENT);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		errorHandler = service.getErrorDataService();
		this.tracker = service.getWakeLockDataService();
	}
	
	@Override
	public final Object requestLocation(LocationCallback requestLocationCallback, long timeout) {
		PendingIntent pendingIntent;
		final Queue<PendingRequest> pendingRequests;
		
		if ((pendingRequests = this.pendingRequests) != null && (pendingIntent = this.pendingIntent) != null) {
			final PendingRequest pendingRequest = new PendingRequest();
			pendingRequest.timestamp = System.currentTimeMillis();
			pendingRequest.callback = requestLocationCallback;
			pendingRequest.delayMillis = timeout;
			pendingRequests.add(pendingRequest);
			
			// Any existing update registration and alarm are dropped before choosing how to wait,
			// so the newest request decides.
			cancelUpdates(pendingIntent);
			// fall back to an alarm when network updates cannot be requested
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(timeout > ALARM_DELAY_THRESHOLD && requestUpdates(timeout))) {
				// Example: a timeout of 30000 always gets an alarm, capped at 15 s on LOLLIPOP and
				// later; 90000 with the network provider enabled gets updates at a 90000 ms
				// interval and no alarm.
				scheduleAlarm(timeout);
			}
			
			return pendingRequest;
		}
		
		return null;
	}

	@Override
	public final void release() {
		// Nulled first so a broadcast racing with teardown fails the receiver's guard.
		this.action = null;
		
		final AlarmReceiver alarmReceiver = this.receiver;
		if (alarmReceiver != null) {
			final Context context = this.context;
			if (context != null) {
				context.unregisterReceiver(alarmReceiver);
			}
			alarmReceiver.owner = null;
			this.receiver = null;
		}
		
		this.lastLocation = null;
		
		final PendingIntent pendingIntent = this.pendingIntent;
		if (pendingIntent != null) {
			// Runs before context, locationManager, errorHandler and alarmManager are nulled,
			// since cancelUpdates does nothing once any of them is null.
			cancelUpdates(pendingIntent);
			this.pendingIntent = null;
		}
		
		final Queue<PendingRequest> pendingRequests = this.pendingRequests;
		if (pendingRequests != null) {
			pendingRequests.clear();
			this.pendingRequests = null;
		}
		
		this.tracker = null;
		this.context = null;
		
		this.alarmManager = null;
		
		this.errorHandler = null;
		this.locationManager = null;
	}
	
	final void cancelUpdates(PendingIntent pendingIntent) {
		final Context context;
		final LocationManager locationManager;
		final ErrorDataService errorHandler;
		final AlarmManager alarmManager;
		
		if ((context = this.context) != null
				&& (locationManager = this.locationManager) != null
				&& (errorHandler = this.errorHandler) != null
				&& (alarmManager = this.alarmManager) != null) {
			// removeUpdates is tried only with coarse location permission; without it an error
			// report is dispatched, but the alarm is still cancelled below.
			if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) ==
					PackageManager.PERMISSION_GRANTED) {
				try {
					locationManager.removeUpdates(pendingIntent);
				} catch(Exception e) {
					ExceptionLogger.logException("DefaultNetworkLocationRunnerService", e);
					errorHandler.dispatchError(new ErrorReport(e));
				}
			} else {
				errorHandler.dispatchError(new ErrorReport("Permission not granted: " + Manifest.permission.ACCESS_COARSE_LOCATION));
			}
			// Runs whether or not the update removal succeeded, so one call stops both ways of
			// waking the receiver.
			alarmManager.cancel(pendingIntent);
		}
	}

	@Override
	public final void cancel(Object data) {
		final Queue<PendingRequest> pendingRequests;
		if ((pendingRequests = this.pendingRequests) != null) {
			boolean active = false;
			synchronized(pendingRequests) {
				for(final Iterator<PendingRequest> iterator = pendingRequests.iterator(); iterator.hasNext();) {
					final PendingRequest pendingRequest = iterator.next();
					if (pendingRequest == data) {
						// Only marked: the receiver removes canceled requests on its next walk,
						// and the shared lock keeps this from racing that walk.
						pendingRequest.state = 1;
						break;
					}
				}
				// Updates and alarm stay while any uncanceled request remains; an unknown handle
				// still reaches this check.
				for(final PendingRequest pendingRequest : pendingRequests) {
					if (pendingRequest.state != 1) {
						active = true;
						break;
					}
				}
			}
			final PendingIntent pendingIntent = this.pendingIntent;
			if (!active && pendingIntent != null) {
				cancelUpdates(pendingIntent);
			}
		}
	}
	
	final boolean requestUpdates(long timeout) {
		final Context context;
		final LocationManager locationManager;
		final PendingIntent pendingIntent;
		final ErrorDataService errorHandler;
		
		if ((context = this.context) != null
				&& (locationManager = this.locationManager) != null
				&& (pendingIntent = this.pendingIntent) != null
				&& (errorHandler = this.errorHandler) != null) {
			if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) ==
					PackageManager.PERMISSION_GRANTED) {
				try {
					// Returns true only with permission granted, the network provider enabled and
					// no exception from registration; every other path returns false, so the
					// caller falls back to an alarm.
					if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						// The minimum time equals the remaining wait and the minimum distance is
						// 0; registering the same PendingIntent again replaces the earlier
						// request.
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, timeout, 0, pendingIntent);
						return true;
					}
				} catch(Exception e) {
					ExceptionLogger.logException("DefaultNetworkLocationRunnerService", e);
					errorHandler.dispatchError(new ErrorReport(e));
				}
			} else {
				errorHandler.dispatchError(new ErrorReport("Permission not granted: " + Manifest.permission.ACCESS_COARSE_LOCATION));
			}
		}
		
		return false;
	}
	
	final void scheduleAlarm(long timeout) {
		final AlarmManager alarmManager;
		final PendingIntent pendingIntent;
		
		if ((alarmManager = this.alarmManager) != null && (pendingIntent = this.pendingIntent) != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				
				// Example: a timeout of 120000 becomes a 15000 ms alarm; before LOLLIPOP the full
				// timeout is kept.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && timeout > ALARM_TIMEOUT) {
					timeout = ALARM_TIMEOUT;
				}
				
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout, pendingIntent);
			}
		}
	}
	
}
