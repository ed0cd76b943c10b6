/*
 * Watches for the end of a stationary period and reports it as STATIONARY_END. On STATIONARY_START
 * it attaches to the sender, starts its scheduler and arms several wake sources:
 * significant-motion wake-up (or a scheduled check when wake-up is unavailable), proximity,
 * passive location and WiFi scan. A wake event that passes the shared 32-second throttle stops the
 * sources and asks significantMotionDetector for a motion check. Motion or a timeout leads to
 * STATIONARY_END, which stops everything, detaches and forwards the event. No motion re-arms the
 * sources and releases the wake lock. Passive fixes are also fused into a running estimate, and a
 * fix that lies too far from it ends the period directly.
 */
package com.draradex.locationengine.stationary;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.dataservice.SignificantMotionDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.dataservice.WifiScanDataService;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.component.detector.PassiveDetector;
import com.draradex.locationengine.core.component.detector.ProximityDetector;
import com.draradex.locationengine.core.component.detector.SignificantMotionDetector;
import com.draradex.locationengine.core.component.detector.WifiScanDetector;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.core.model.WifiScanResult;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.stats.LocationFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** detects stationary ending events (a.k.a. movement start events). */
public final class StationaryDetector extends MessageComponent<DetectionContext> {
	
	/**
	 * Two separate SignificantMotionDetector instances are created. The wake-up one is only
	 * toggled as a wake source through CHECK_SIGNIFICANT_MOTION_WAKEUP. The other only runs the
	 * on-demand CHECK_SIGNIFICANT_MOTION check.
	 */
	public StationaryDetector(DetectionContext context) {
		super(context);

		/*** threadPool ***/

		threadPool = context.context.threadPoolFactory.createScheduler("stationaryEndDetectThreadPool");

		// Acquires the wake lock before posting, so the device stays awake until the check
		// finishes. The lock is released only when CHECK_SIGNIFICANT_MOTION reports no motion, on
		// STATIONARY_END, or on reset. If wakeLock is null, no check is posted at all.
		stationaryEndCheck = new Runnable() {
			@Override
			public final void run() {
				// Reads the field once, so the null check and both calls use the same reference
				// even if onReset clears the field in the meantime.
				WakeLockDataService wakeLock = StationaryDetector.this.wakeLock;
				if (wakeLock != null) {
					wakeLock.acquire("DetectTerminationStationary");
					StationaryDetector.this.post(StationaryDetector.this, "CHECK_STATIONARY_END", null);
				}
			}
			
		};
		
		/*** detectors ***/

		passiveDetector = new PassiveDetector(context);
		proximityDetector = new ProximityDetector(context);
		significantMotionDetector = new SignificantMotionDetector(context);
		significantMotionWakeupDetector = new SignificantMotionDetector(context);
		wifiScanDetector = new WifiScanDetector(context);

		/*** data services ***/

		sensors = context.context.significantMotionDataService;
		wakeLock = context.context.wakeLockDataService;
		config = context.context.wifiScanDataService;
	}
	
	/**
	 * Arms the wake sources. It does nothing once onReset has nulled any of the seven references.
	 * When the sensor has no wake-up mode, the scheduled stationaryEndCheck takes the place of the
	 * wake-up detector.
	 */
	private void startDetectors() {
		SignificantMotionDataService sensors = this.sensors;
		SignificantMotionDetector significantMotionWakeupDetector = this.significantMotionWakeupDetector;
		TaskScheduler threadPool = this.threadPool;
		Runnable stationaryEndCheck = this.stationaryEndCheck;
		ProximityDetector proximityDetector = this.proximityDetector;
		PassiveDetector passiveDetector = this.passiveDetector;
		WifiScanDetector wifiScanDetector = this.wifiScanDetector;
		
		if (! (sensors == null || significantMotionWakeupDetector == null || threadPool == null || stationaryEndCheck == null || proximityDetector == null || passiveDetector == null  || wifiScanDetector == null)) {
			if (sensors.isWakeUpAvailable()) {
				significantMotionWakeupDetector.post(this, "CHECK_SIGNIFICANT_MOTION_WAKEUP", true);
			} else {
				threadPool.schedule(stationaryEndCheck);
			}
			
			proximityDetector.post(this, "CHECK_PROXIMITY_CHANGE", true);
			passiveDetector.post(this, "PASSIVE_LOCATION_DETECTION", true);
			wifiScanDetector.post(this, "WIFI_SCAN_WAKEUP", true);
		}
	}
	
	/**
	 * Mirrors startDetectors and branches on the same isWakeUpAvailable test, so it disarms
	 * whichever source startDetectors armed: the wake-up detector or the scheduled check.
	 */
	private void stopDetectors() {
		SignificantMotionDataService sensors = this.sensors;
		SignificantMotionDetector significantMotionWakeupDetector = this.significantMotionWakeupDetector;
		TaskScheduler threadPool = this.threadPool;
		ProximityDetector proximityDetector = this.proximityDetector;
		PassiveDetector passiveDetector = this.passiveDetector;
		WifiScanDetector wifiScanDetector = this.wifiScanDetector;

		if (! (sensors == null || significantMotionWakeupDetector == null || threadPool == null || proximityDetector == null || passiveDetector == null || wifiScanDetector == null)) {
			if (sensors.isWakeUpAvailable()) {
				significantMotionWakeupDetector.post(this, "CHECK_SIGNIFICANT_MOTION_WAKEUP", false);
			} else {
				threadPool.cancel();
			}
			
			proximityDetector.post(this, "CHECK_PROXIMITY_CHANGE", false);
			passiveDetector.post(this, "PASSIVE_LOCATION_DETECTION", false);
			wifiScanDetector.post(this, "WIFI_SCAN_WAKEUP", false);
		}
	}
	
	/*** passive location detection ***/
	
	long lastEventTime;

	PassiveDetector passiveDetector;

	/** last passive location */
	LocationSample lastFix;

	/** estimate of the device's current location */
	LocationSample fusedFix;

	/*** significant motion detection ***/

	SignificantMotionDetector significantMotionDetector;
	
	/**
	 * Wake-source instance only; its wake-ups arrive in onParentEvent as
	 * CHECK_SIGNIFICANT_MOTION_WAKEUP.
	 */
	SignificantMotionDetector significantMotionWakeupDetector;
	
	/*** proximity ***/

	ProximityDetector proximityDetector;

	/*** WiFi scan ***/

	WifiScanDetector wifiScanDetector;
	
	/**
	 * Holds the previous WiFi scan. Each new scan is compared against it and then replaces it.
	 */
	Queue<WifiScanResult> wifiScanQueue;

	/*** services ***/

	SignificantMotionDataService sensors;
	
	/**
	 * Started on STATIONARY_START, stopped on STATIONARY_END and shut down on reset.
	 */
	TaskScheduler threadPool; 
	
	Runnable stationaryEndCheck;

	WakeLockDataService wakeLock;

	WifiScanDataService config;

	/*** component methods ***/

	{ wifiScanQueue = new ConcurrentLinkedQueue<WifiScanResult>(); } // wifiScanQueue
	
	/**
	 * Each detector is disposed and then nulled, so handlers that test for null skip their work
	 * after a reset. The wake lock is released, so one acquired by a pending check does not stay
	 * held.
	 */
	@Override
	protected final void onReset() {
		lastFix = null;
		fusedFix = null;
		
		if (passiveDetector != null) { passiveDetector.dispose(); passiveDetector = null; }
		if (proximityDetector != null) { proximityDetector.dispose(); proximityDetector = null; }
		if (wifiScanQueue != null) { wifiScanQueue.clear(); wifiScanQueue = null; }
		
		stationaryEndCheck = null;
		if (threadPool != null) { threadPool.shutdown(); threadPool = null; }
		
		if (significantMotionDetector != null) { significantMotionDetector.dispose(); significantMotionDetector = null; } 
		if (significantMotionWakeupDetector != null) { significantMotionWakeupDetector.dispose(); significantMotionWakeupDetector = null; } 
		sensors = null;
		
		if (wakeLock != null) { wakeLock.release("DetectTerminationStationary"); }
		wakeLock = null;
		config = null;
		
		if (wifiScanDetector != null) { wifiScanDetector.dispose(); wifiScanDetector = null; } 
	}

	/**
	 * Only STATIONARY_START is handled here. Zeroing lastEventTime lets the first wake event pass
	 * the throttle. Clearing the queue makes the first WiFi scan see n == 0, which triggers a
	 * motion check.
	 */
	@Override
	protected final void onUnhandledEvent(MessageComponent source, String event, Object value) {
		// event - stationary start
		
		if (event == "STATIONARY_START") {
			Queue<WifiScanResult> wifiScanQueue = this.wifiScanQueue;
			TaskScheduler threadPool = this.threadPool;
			
			if (wifiScanQueue != null && threadPool != null) {
				lastEventTime = 0;
				wifiScanQueue.clear();
				lastFix = null;
				fusedFix = null;
				
				// Pairs with attach(null, null) on STATIONARY_END.
				attach(source, event);
				threadPool.start();
				
				startDetectors();
			}
			
			return;
		}
	}

	/**
	 * Events are matched with ==, so they must be posted with the same interned string constants;
	 * an equal string built at run time would match nothing.
	 */
	@Override
	protected final void onParentEvent(MessageComponent source, String event, Object value) {
		// event - significant motion wake-up or proximity change

		if (event == "CHECK_SIGNIFICANT_MOTION_WAKEUP" || event == "CHECK_PROXIMITY_CHANGE") {
			SignificantMotionDetector significantMotionDetector = this.significantMotionDetector;
			if (significantMotionDetector != null) {
				long t = System.currentTimeMillis();
				
				// lastEventTime is shared by the motion wake-up, proximity, passive and WiFi
				// handlers, so an accepted event mutes all of them for 32 s. Example: one accepted
				// at 100000 ms blocks another at 120000 (difference 20000) but lets one at 133000
				// through (difference 33000).
				if (t - lastEventTime > 32000L) {
					lastEventTime = t;
					// Stopping the sources first keeps new wake events from arriving while the
					// motion check runs.
					stopDetectors();
					significantMotionDetector.post(this, "CHECK_SIGNIFICANT_MOTION", true);				
				} else {	
					new StringBuilder().append(event).append(" throttled");
				}
			}
			
			return;
		}

		// event - stationary end check

		if (event == "CHECK_STATIONARY_END") {
			// Comes from stationaryEndCheck and is not throttled.
			SignificantMotionDetector significantMotionDetector = this.significantMotionDetector;
			if (significantMotionDetector != null) {
				stopDetectors();
				significantMotionDetector.post(this, "CHECK_SIGNIFICANT_MOTION", true);
			}
			
			return;
		}

		// event - significant motion check

		if (event == "CHECK_SIGNIFICANT_MOTION") {
			SignificantMotionDetector significantMotionDetector = this.significantMotionDetector;
			WakeLockDataService wakeLock = this.wakeLock;
			
			if (significantMotionDetector != null && wakeLock != null) {
				// Switches the on-demand check off before acting on its Boolean result. With
				// motion, the wake lock stays held until STATIONARY_END releases it. Without
				// motion, the sources are re-armed and the lock is released.
				significantMotionDetector.post(this, "CHECK_SIGNIFICANT_MOTION", false);
				
				final Boolean motion = (Boolean) value;
				if (motion) {
					post(this, "STATIONARY_END", null);
				} else {
					startDetectors();
					wakeLock.release("DetectTerminationStationary");
				}
			}
			
			return;
		}

		// event - significant motion detection time-out

		if (event == "SIGNIFICANT_MOTION_TIMEOUT") {
			// A motion-check timeout is treated like detected motion.
			post(this, "STATIONARY_END", null);
			return;
		}
		
		// event - passive location detection
		
		if (event == "PASSIVE_LOCATION_DETECTION") {
			// detection interval throttle
			
			long t = System.currentTimeMillis();
			
			if (t - lastEventTime > 32000L) {
				lastEventTime = t;
				
				final LocationSample fix = (LocationSample) value;
				boolean good;
				LocationSample lastFix = this.lastFix; // may be null
				
				// The first fix after STATIONARY_START is accepted without a consistency test,
				// because there is nothing to compare it with.
				good = lastFix == null ? true : LocationFilter.isConsistent(lastFix, fix, 32000L);
				
				if (good) {
					// Without a previous fix, dt is fix.time itself. Example: a fix with accuracy
					// 500 fails the 450 limit, and one with age 25000 fails the 20000 limit.
					long dt = fix.time - (lastFix != null ? lastFix.time : 0);
					double accuracy = fix.accuracy;
					long age = fix.age;
					
					good = dt > 0 && accuracy <= 450.0 && age <= 20000L;
				
					if (good) {
						// Sources stay stopped if the fix ends the period; otherwise they are
						// restarted after fusion.
						stopDetectors();
						
						// fuse the supplied passive location with the running fix estimate
						LocationSample fusedFix = this.fusedFix;
						// The fix object itself becomes the estimate, so later fusion overwrites
						// its fields in place.
						if (fusedFix == null) {
							this.fusedFix = fix;
						} else {
							double lat0 = fusedFix.latitude;
							double lng0 = fusedFix.longitude;
							double accuracy0 = fusedFix.accuracy;
							
							double lat1 = fix.latitude;
							double lng1 = fix.longitude;
							double accuracy1 = fix.accuracy;
							
							// distance between the fix estimate and the new location in standard deviations
							double d = GeoMath.distance(lat0, lng0, lat1, lng1) / Math.sqrt(accuracy0 * accuracy0 + accuracy1 * accuracy1);
							// Example: accuracies 30 and 40 give a combined spread of 50. A
							// distance of 60 gives d = 1.2 and ends the period, while a distance
							// of 25 gives d = 0.5 and is fused.
							if (d >= 1.0) {
								post(this, "STATIONARY_END", null);
								return;
							} else {
								// standard deviation of the fused estimate
								double fusionDistance = Math.sqrt(accuracy0 * accuracy0 * accuracy1 * accuracy1 / (accuracy0 * accuracy0 + accuracy1 * accuracy1));
								// weights for position0 and position1 in fusing the two positions, w0 + w1 = 1
								double w0 = (fusionDistance * fusionDistance) / (accuracy0 * accuracy0);
								double w1 = (fusionDistance * fusionDistance) / (accuracy1 * accuracy1);
								
								// weighted average
								double lat = lat0 * w0 + lat1 * w1;
								double lng = lng0 * w0 + lng1 * w1;

								// update fix estimate
								fusedFix.latitude = lat;
								fusedFix.longitude = lng;
								fusedFix.accuracy = fusionDistance;
								
								new StringBuilder("fusedPosition=").append(fusedFix);
							}
						}
			
						// Only accepted fixes become the reference for the next consistency test.
						this.lastFix = fix;

						startDetectors();
					} else {
						new StringBuilder("filtered passive location:elapsedTime=").append(dt).append(",accuracy=").append(accuracy).append(",age=").append(age);
					}
				}
			} else {
				new StringBuilder().append(event).append(" throttled");
			}
			
			return;
		}
		
		// event - WiFi scan detection

		if (event == "WIFI_SCAN_WAKEUP") {
			// Estimates how much of the previous scan is still visible; a low overlap suggests the
			// device moved.
			Queue<WifiScanResult> wifiScanQueue = this.wifiScanQueue;
			SignificantMotionDetector significantMotionDetector = this.significantMotionDetector;
			
			if (wifiScanQueue != null && significantMotionDetector != null) {
				long t = System.currentTimeMillis();
				
				if (t - lastEventTime > 32000L) {
					lastEventTime = t;
					
					// process the WiFi scan results

					final List<WifiScanResult> results = (List<WifiScanResult>) value;
					
					int hits = 0, n = 0;
					
					int resultsSize = results.size();
					
					// Every previous entry is removed and counted in n, even when the new scan is
					// empty. So n is the size of the previous scan, and hits counts those whose
					// key (bssid, or ssid when bssid is blank) equals the key of any new result.
					// An entry with both keys blank counts toward n but never hits.
					synchronized (wifiScanQueue) {
						Iterator<WifiScanResult> it = wifiScanQueue.iterator();
						while (it.hasNext()) {
							WifiScanResult wifiScanResult0 = it.next();
							
							if (resultsSize > 0) {
								// wifiScanResult0 matching criteria:
								//  1. matching bssid
								//  2. matching ssid
	
								boolean hit = false;
								
								String bssid = wifiScanResult0.bssid;
								if (bssid == null || bssid.trim().length() == 0) {
									bssid = wifiScanResult0.ssid; // use ssid in case that there is no bssid
								}
								
								if (bssid != null && bssid.trim().length() > 0) {
									for (int i = 0; i < resultsSize; ++ i) {
										WifiScanResult wifiScanResult1 = results.get(i);
										
										String _bssid = wifiScanResult1.bssid;
										if (_bssid == null || _bssid.trim().length() == 0) {
											_bssid = wifiScanResult1.ssid; // use ssid in case that there is no bssid
										}
										
										if (bssid.equals(_bssid)) {
											hit = true;
											break;
										}
									}
								}
								
								if (hit) hits ++;
							}
							
							it.remove();
							
							n ++;
						}
					
						// update the WiFi scan history queue
						
						for (int i = 0; i < resultsSize; ++ i) {
							wifiScanQueue.add(results.get(i));
						}
					}

					final double rate = n > 0 ? hits * 1.0 / n : 0.0;
					new StringBuilder("hits=").append(hits).append(",n=").append(n).append(",%=").append(rate);
					
					// Example: 2 of 4 networks seen again gives 0.5, which triggers a motion
					// check; 3 of 4 gives 0.75, which leaves the sources armed. An empty history
					// (n == 0) always triggers the check.
					if (n == 0 || rate <= 0.5) {
						stopDetectors();
						significantMotionDetector.post(this, "CHECK_SIGNIFICANT_MOTION", true);
					}
				} else { 
					new StringBuilder().append(event).append(" throttled");
				}
			}
		
			return;
		}

		// event - stationary end
		
		if (event == "STATIONARY_END") {
			TaskScheduler threadPool = this.threadPool;
			WakeLockDataService wakeLock = this.wakeLock;

			// The sources and the scheduler are stopped before detaching and forwarding. The wake
			// lock is released only after the event has been posted.
			if (threadPool != null && wakeLock != null) {
				stopDetectors();
				
				threadPool.stop();
				
				attach(null, null);
				
				source.post(source, event, value);			
				
				wakeLock.release("DetectTerminationStationary");
			}
			
			return;
		}
	}
}
