/*
 * Polls the device position for geofence evaluation and turns each accepted fix into ingress,
 * egress, passive and transition notifications through ClusterStore. Each cycle picks either the
 * service held in gpsProvider or the one in networkProvider, and starts in startLocationUpdates
 * when the MESSAGE_UPDATE_POLL message arrives. Up to three samples are then collected in
 * onLocation or onNetworkLocation under a resettable timeout. The cycle ends in updateClusters or
 * a timeout path, and then in scheduleTimeout, which queues pollTask and releases the wake lock.
 * Passive fixes from onPassiveLocation skip polling and go straight to updateClusters. Hints
 * raised in one cycle are moved into the prev* fields by rotateHints and steer source choice,
 * egress thresholds and intervals in the next; onAttach must run before onEvent, whose guards
 * otherwise find nulls and do nothing.
 */
package com.draradex.locationengine.geofence;

import com.draradex.geo.Centroid;
import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.dataservice.NetworkLocationService;
import com.draradex.locationengine.dataservice.PassiveLocationService;
import com.draradex.locationengine.dataservice.SignificantMotionDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.dataservice.WifiScanDataService;
import com.draradex.locationengine.core.geofence.model.LocationCluster;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceEventGroup;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;
import com.draradex.locationengine.core.geofence.store.ClusterStore;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.core.model.WifiScanResult;
import com.draradex.locationengine.core.concurrent.MessageService;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.stats.Backoff;
import com.draradex.locationengine.stats.LocationFilter;
import com.draradex.util.ExceptionLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service registers itself with each source only while it needs it; locationSource records
 * which of the two polled services holds it, so unregisterSources can detach the matching listener
 * pair.
 */
public class GeofenceService extends MessageService implements
		LocationDataService.LocationListener2,
		LocationDataService.TimeoutListener,
		NetworkLocationService.NetworkListener,
		NetworkLocationService.TimeoutListener,
		PassiveLocationService.PassiveListener,
		SignificantMotionDataService.MotionCallback,
		SignificantMotionDataService.TimeoutCallback,
		WifiScanDataService.WifiScanListener {

	/**
	 * Receives groups of type "egress", built either in updateClusters or in flushEgressClusters
	 * from deferred egress keys.
	 */
	public interface EgressListener {

		void onEgress(GeofenceEventGroup event);

	}

	/**
	 * Receives groups of type "ingress", holding the events of geofences whose ingress flag
	 * ClusterStore set for the current fix.
	 */
	public interface IngressListener {

		void onIngress(GeofenceEventGroup event);

	}

	/**
	 * Receives every event returned by ClusterStore.updateGeofences for a fix, whatever its state,
	 * and only when collectPassive is set.
	 */
	public interface PassiveListener {

		void onPassive(GeofenceEventGroup event);

	}

	/**
	 * The from argument is the nearest event with inside false and to is the nearest with inside
	 * true; both are null when no geofence was returned.
	 */
	public interface TransitionListener {

		void onTransition(GeofenceEvent from, GeofenceEvent to);

	}

	/**
	 * Called with true when motion or the enabled callback resumes polling, and with false when
	 * motion stops.
	 */
	public interface EnabledListener {

		void onEnabledChanged(boolean enabled);

	}

	/**
	 * Classifies value against key with a tolerance band: 0 when clearly above key + margin, 1
	 * when at or below key - margin, 2 inside the band. Example with key 100 and margin 10: 115
	 * gives 0, 90 gives 1, 95 gives 2.
	 */
	private static int compareWithMargin(double value, double key,
			double margin) {
		int result;
		if (value > key + margin) {
			result = 0;
		} else if (value <= key - margin) {
			result = 1;
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * Reads the field into a local so that release nulling it mid-call causes no failure, and
	 * holds the queue's monitor while iterating. An exception from one listener is printed and
	 * logged, and the remaining listeners still run.
	 */
	private void notifyTransition(GeofenceEvent from, GeofenceEvent to) {
		Queue<TransitionListener> objects = transitionListeners;
		if (objects != null) {
			synchronized (objects) {
				for (TransitionListener object : objects) {
					try {
						object.onTransition(from, to);
					} catch (Exception ex) {
						ex.printStackTrace();
						ExceptionLogger.logException(LOG_TAG, ex);
					}
				}
			}
		}
	}

	/**
	 * Same delivery pattern as notifyTransition, for egress groups.
	 */
	private void notifyEgress(GeofenceEventGroup event) {
		Queue<EgressListener> objects = egressListeners;
		if (objects != null) {
			synchronized (objects) {
				for (EgressListener object : objects) {
					try {
						object.onEgress(event);
					} catch (Exception ex) {
						ex.printStackTrace();
						ExceptionLogger.logException(LOG_TAG, ex);
					}
				}
			}
		}
	}

	/**
	 * Same delivery pattern as notifyTransition, for ingress groups.
	 */
	private void notifyIngress(GeofenceEventGroup event) {
		Queue<IngressListener> objects = ingressListeners;
		if (objects != null) {
			synchronized (objects) {
				for (IngressListener object : objects) {
					try {
						object.onIngress(event);
					} catch (Exception ex) {
						ex.printStackTrace();
						ExceptionLogger.logException(LOG_TAG, ex);
					}
				}
			}
		}
	}

	/**
	 * Same delivery pattern as notifyTransition, for passive groups.
	 */
	private void notifyPassive(GeofenceEventGroup event) {
		Queue<PassiveListener> objects = passiveListeners;
		if (objects != null) {
			synchronized (objects) {
				for (PassiveListener object : objects) {
					try {
						object.onPassive(event);
					} catch (Exception ex) {
						ex.printStackTrace();
						ExceptionLogger.logException(LOG_TAG, ex);
					}
				}
			}
		}
	}

	/**
	 * Keeps the replaced fix in previousPosition so addClusterPoint can detect a provider switch.
	 * It clears numTimeouts so the next scheduleTimeout uses the normal interval instead of the
	 * backoff. It ages the hints exactly once per accepted fix.
	 */
	private void updateCurrentPosition(LocationSample location) {
		previousPosition = currentPosition;
		currentPosition = location;
		numTimeouts = 0;
		rotateHints();
	}

	/**
	 * Keeps at most two clusters in clusters[], with the newest at the highest filled index, and
	 * adds currentPosition to one of them. The newest cluster is reused when the provider switched
	 * between GPS and network, or when it holds no data. Otherwise a new cluster is opened and, if
	 * both slots are full, the oldest is dropped: [A, B] becomes [B, new].
	 */
	private void addClusterPoint() {
		LocationSample position = currentPosition;
		LocationCluster[] clusters = this.clusters;
		LocationCluster[] prevClusters = this.prevClusters;
		if (position != null && clusters != null && prevClusters != null) {
			LocationSample prevPosition = previousPosition;
			LocationCluster cluster = null;
			// Slots are always filled from index 0 without gaps, so the count of non-null slots is
			// also the index of the next free slot.
			int numClusters = 0;
			int i;
			for (i = 0; i < clusters.length; i++) {
				if (clusters[i] != null) {
					numClusters++;
				}
			}
			if (numClusters > 0) {
				cluster = clusters[numClusters - 1];
			}
			boolean providerChanged = false;
			if (prevPosition != null) {
				providerChanged = (position.isGps() && prevPosition
						.isNetwork())
						|| (position.isNetwork() && prevPosition.isGps());
			}
			if (cluster != null && (providerChanged || cluster.getDataSize() <= 0)) {
				try {
					StringBuilder sb = new StringBuilder();
					sb.append("clusterDataSize=").append(cluster.getDataSize());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// The new cluster is stamped with the fix time, which detectDriving later uses as
				// the cluster's time for its speed estimate.
				cluster = new LocationCluster();
				cluster.time = position.time;
				// With both slots full, the loop moves slot 1 into slot 0, and numClusters = 1
				// makes the new cluster land in slot 1.
				if (numClusters > 1) { // discard oldest entry
					for (i = 0; i < numClusters - 1; i++) {
						clusters[i] = clusters[i + 1];
					}
					numClusters = 1;
				}
				clusters[numClusters] = cluster;
			}
			// The centroid is created on first use and accumulates every point added to this
			// cluster.
			Centroid centroid = cluster.centroid;
			if (centroid == null) {
				centroid = new Centroid();
				cluster.centroid = centroid;
			}
			centroid.add(position.latitude, position.longitude);
			List<LocationSample> objects = cluster.locations;
			int clusterDataSize = objects.size();
			// The step from the last stored point is folded into max, min and total distance only
			// when the cluster already holds two or more points.
			if (clusterDataSize > 1) {
				LocationSample lastPosition = objects
						.get(clusterDataSize - 1);
				double d = GeoMath.distance(lastPosition.latitude,
						lastPosition.longitude, position.latitude,
						position.longitude);
				if (d > cluster.maxDistance) {
					cluster.maxDistance = d;
				}
				if (d < cluster.minDistance) {
					cluster.minDistance = d;
				}
				cluster.totalDistance += d;
			}
			objects.add(position);

		}
	}

	/**
	 * Estimates speed between the older cluster centroid (slot 0) and the newer one (slot 1) and
	 * sets drivingHint. For each nearby geofence it sets clusterHint when the centroids move
	 * across the boundary band in the direction that matters for that geofence's current state.
	 * After a hint it snapshots both clusters into prevClusters.
	 */
	private void detectDriving() {
		LocationCluster[] clusters = this.clusters;
		LocationCluster[] prevClusters = this.prevClusters;
		ClusterStore clusterStore = this.clusterStore;
		if (clusters != null && prevClusters != null && clusterStore != null) {
			LocationCluster cluster0 = clusters[0];
			LocationCluster cluster1 = clusters[1];
			if (cluster0 != null && cluster1 != null) {

				LocationCluster prevCluster0 = prevClusters[0];
				LocationCluster prevCluster1 = prevClusters[1];

				// Runs only when the pair differs in time or centroid from the last snapshot, so a
				// pair that already produced clusterHint is not evaluated again.
				if (prevCluster0 == null || prevCluster0.time != cluster0.time
						|| prevCluster0.getLatitude() != cluster0.getLatitude()
						|| prevCluster0.getLongitude() != cluster0.getLongitude()
						|| prevCluster1 == null
						|| prevCluster1.time != cluster1.time
						|| prevCluster1.getLatitude() != cluster1.getLatitude()
						|| prevCluster1.getLongitude() != cluster1.getLongitude()) {

					long t1 = cluster0.time;
					long t2 = cluster1.time;
					double lat1 = cluster0.getLatitude();
					double lng1 = cluster0.getLongitude();
					double lat2 = cluster1.getLatitude();
					double lng2 = cluster1.getLongitude();

					double distance = GeoMath.distance(lat1, lng1, lat2, lng2);

					try {
						StringBuilder sb = new StringBuilder();
						sb.append("p0=").append(lat1).append(",").append(lng1);
						sb.append("p1=").append(lat2).append(",").append(lng2);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// A zero distance leaves drivingHint and clusterHint untouched. Example: 1000
					// m between clusters stamped 60000 ms apart gives 0.01667 m/ms, which is 16.67
					// m/s, or about 37.3 mph, so driving.
					if (distance > 0) {
						// meters per millisecond to miles per hour
						double speed = (float) (distance / (t2 - t1))
								* 1000.0F
								* 2.23693629;

						// The driving threshold is 10 mph.
						boolean driving = speed >= 10;
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("speed=").append(speed).append(",")
									.append("driving=").append(driving);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// The band half-width c is sigma mph converted to m/s, times
						// defaultTimeout in seconds. With defaultTimeout 60000: walking gives 3.1
						// * 0.44704 * 60 ≈ 83 m, and driving gives 77.67 * 0.44704 * 60 ≈ 2083 m.
						double sigma = driving ? 77.67 : 3.1;
						// miles per hour to meters per second, times the timeout in seconds
						double c = sigma
								* 0.44704
								* defaultTimeout / 1000.0;
						// drivingHint is set from speed alone, before any geofence is checked.
						drivingHint = driving ? 1 : 0;

						Queue<Geofence> geofences = clusterStore.geofences;
						for (Geofence geofence : geofences) {
							double centerLat = geofence.latitude;
							double centerLng = geofence.longitude;
							double d = geofence.radius;
							// e, 20% of the radius, is the minimum change in distance from the
							// center between the two centroids that counts as movement toward or
							// away from it.
							double e = d * 0.2;
							double distance0 = GeoMath
									.distance(centerLat, centerLng, lat1, lng1);
							double distance1 = GeoMath
									.distance(centerLat, centerLng, lat2, lng2);
							// Only geofences whose center lies within 536.44 m of the newer
							// centroid are considered.
							if (distance1 <= 536.44) {
								boolean inGeofence = clusterStore
										.isInside(geofence);
								// When inside, a hint needs movement outward by at least e and a
								// newer distance not clearly inside (above radius - c). Example:
								// radius 100, e 20, c 83, distances 80 then 105: the outward move
								// is 25 and compareWithMargin returns 2, so the hint is raised.
								if (inGeofence) {
									if (distance1
											- distance0 >= e
											&& compareWithMargin(distance1, d,
													c) != 1) {
										clusterHint = 1;
										// The snapshots are copies, so later changes to the live
										// clusters do not affect the comparison at the top of this
										// method.
										prevClusters[0] = new LocationCluster(cluster0);
										prevClusters[1] = new LocationCluster(cluster1);
									}
								} else { // on ingress
									// When outside, a hint needs movement inward by at least e and
									// a newer distance not clearly outside (at most radius + c).
									if (distance0
											- distance1 >= e
											&& compareWithMargin(distance1, d,
													c) != 0) {
										clusterHint = 1;
										prevClusters[0] = new LocationCluster(cluster0);
										prevClusters[1] = new LocationCluster(cluster1);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Evaluates geofences for currentPosition and splits the events into passive, ingress and
	 * egress groups. Network egress may be deferred until it is confirmed. The method then either
	 * re-polls at once or runs driving detection and schedules the next poll. It is the only place
	 * where notifications other than enabled ones originate, apart from flushEgressClusters.
	 */
	private void updateClusters() {
		ClusterStore clusterStore = this.clusterStore;
		LocationSample position = this.currentPosition;
		Map<GeofenceKey, int[]> egressConfidence = this.egressConfidence;
		if (clusterStore != null && position != null && egressConfidence != null) {
			// d_egress is 0.67 when this fix is a network fix and the previous cycle raised
			// networkHint or clusterHint; otherwise it is 2.32. It is passed unchanged to
			// ClusterStore.updateGeofences.
			boolean network = position.isNetwork();
			double d_egress = (network && (prevNetworkHint == 1 || prevClusterHint == 1)) ? 0.67
					: 2.32;

			try {
				StringBuilder sb = new StringBuilder();
				sb.append("networkHint_0=").append(prevNetworkHint)
						.append(",").append("clusterHint_0=")
						.append(prevClusterHint).append(",")
						.append("d_ingress=")
						.append(0.25).append(",")
						.append("d_egress=").append(d_egress);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// updateGeofences runs before addClusterPoint, so it sees the position before that
			// point joins a cluster.
			Queue<Geofence> insideGeofences = clusterStore.updateGeofences(position,
					d_egress);

			addClusterPoint();

			if (insideGeofences.peek() != null) {
				LinkedList<GeofenceEvent> passiveEvents = null;
				if (collectPassive) {
					passiveEvents = new LinkedList<GeofenceEvent>();
				}
				GeofenceEvent nearestInsideEvent = null;
				GeofenceEvent nearestOutsideEvent = null;
				// Minimums start at Long.MAX_VALUE, so the first inside event and the first
				// outside event always become the nearest.
				double insideMin = Long.MAX_VALUE;
				double outsideMin = Long.MAX_VALUE;
				int numEgressClusters = 0;
				LinkedList<GeofenceEvent> ingressEvents = null;
				LinkedList<GeofenceEvent> egressEvents = null;
				for (Geofence geofence : insideGeofences) {
					GeofenceKey geofenceKey = geofence.getKey();
					GeofenceEvent geofenceEvent = geofence.event;
					if (passiveEvents != null) {
						passiveEvents.add(geofenceEvent);
					}
					if (geofence.ingress) {
						if (ingressEvents == null) {
							ingressEvents = new LinkedList<GeofenceEvent>();
						}
						ingressEvents.add(geofenceEvent);
					} else if (geofence.egress) {
						// A network fix with no cluster hint from the previous cycle needs
						// confirmation. The first report sets the counter to 1 and defers the
						// egress in ClusterStore. The second report finds 1 + 1 < 2 false, emits
						// the egress and drops the counter.
						if (network && prevClusterHint == 0) {
							int[] egressCount = egressConfidence.get(geofenceKey);
							if (egressCount == null) {
								// A one-element array serves as a mutable counter stored in the
								// map, so the increment needs no second put.
								egressCount = new int[] { 0 };
								egressConfidence.put(geofenceKey, egressCount);
							}
							try {
								StringBuilder sb = new StringBuilder();
								sb.append("egressConfidence=").append(
										egressCount[0]);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (egressCount[0] + 1 < 2) {
								egressCount[0] = egressCount[0] + 1;
								clusterStore.deferEgress(geofence);
								numEgressClusters++;
							} else {
								if (egressEvents == null) {
									egressEvents = new LinkedList<GeofenceEvent>();
								}
								egressEvents.add(geofenceEvent);
								egressConfidence.remove(geofenceKey);
							}
						} else { // assume egress
							try {
								StringBuilder sb = new StringBuilder();
								sb.append("network=").append(network)
										.append(",").append("clusterHint_0=")
										.append(prevClusterHint);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (egressEvents == null) {
								egressEvents = new LinkedList<GeofenceEvent>();
							}
							egressEvents.add(geofenceEvent);
							egressConfidence.remove(geofenceKey);
						}
					} else {
						// Neither flag set: any partial egress count is dropped, so a later egress
						// must be confirmed from the start.
						egressConfidence.remove(geofenceKey);
					}
					if (geofenceEvent.inside) {
						if (geofenceEvent.distance < insideMin) {
							insideMin = geofenceEvent.distance;
							nearestInsideEvent = geofenceEvent;
						}
					} else {
						if (geofenceEvent.distance < outsideMin) {
							outsideMin = geofenceEvent.distance;
							nearestOutsideEvent = geofenceEvent;
						}
					}
				}
				if (passiveEvents != null && passiveEvents.peek() != null) {
					GeofenceEventGroup event = new GeofenceEventGroup(
							position);
					event.type = "passive";
					event.events = passiveEvents;
					notifyPassive(event);
				}
				if (ingressEvents != null && ingressEvents.peek() != null) {
					GeofenceEventGroup event = new GeofenceEventGroup(
							position);
					event.type = "ingress";
					event.events = ingressEvents;
					notifyIngress(event);
				}
				if (egressEvents != null && egressEvents.peek() != null) {
					GeofenceEventGroup event = new GeofenceEventGroup(
							position);
					event.type = "egress";
					event.events = egressEvents;
					notifyEgress(event);
				}
				// A deferred egress sets networkHint and starts a new cycle at once instead of
				// waiting. In that cycle network samples must be at most shortTimeout / 2 old, the
				// first rejected network sample ends collection, and failure flushes the deferred
				// egress events.
				if (numEgressClusters > 0) {
					networkHint = 1;
					start();
				} else {
					// detectDriving must run before scheduleTimeout, because a clusterHint it
					// raises shortens the next interval to shortTimeout.
					detectDriving();
					notifyTransition(nearestOutsideEvent, nearestInsideEvent);
					scheduleTimeout();
				}
			} else {
				// No geofences were returned, so listeners receive a transition with both events
				// null.
				notifyTransition(null, null);
				scheduleTimeout();
			}
		}
	}

	/**
	 * Moves each current hint into its prev* field and clears it. networkTimeout is also cleared,
	 * so a GPS fallback forced by onTimeout lasts only until the next accepted fix.
	 */
	private void rotateHints() {
		prevNetworkHint = networkHint;
		networkHint = 0;
		networkTimeout = 0;
		prevClusterHint = clusterHint;
		clusterHint = 0;
		prevDrivingHint = drivingHint;
		drivingHint = 0;
	}

	/**
	 * Ends a cycle. After timeouts the delay is MAX_CLUSTER_TRANSITION_TIMEOUT minus
	 * Backoff.compute(MAX_CLUSTER_TRANSITION_TIMEOUT, BACKOFF_MARGIN, numTimeouts). Otherwise it
	 * is shortTimeout after a cluster hint, or defaultTimeout. pollTask runs after that delay on
	 * geofencerThreadPool.
	 */
	private void scheduleTimeout() {
		TaskScheduler threadPool = geofencerThreadPool;
		Runnable timeoutTask = this.pollTask;
		PassiveLocationService passiveUpdater = this.passiveUpdater;
		WakeLockDataService wakeLock = this.wakeLock;
		if (threadPool != null && timeoutTask != null && passiveUpdater != null
				&& wakeLock != null) {
			long timeout = 0;
			if (numTimeouts > 0) {
				timeout = MAX_CLUSTER_TRANSITION_TIMEOUT
						- Backoff.compute(MAX_CLUSTER_TRANSITION_TIMEOUT,
								BACKOFF_MARGIN, numTimeouts);
				try {
					StringBuilder sb = new StringBuilder();
					sb.append("numTimeouts=").append(numTimeouts);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				timeout = clusterHint == 1 ? shortTimeout : defaultTimeout;
			}
			threadPool.schedule(timeoutTask, timeout);
			// Passive and Wi-Fi listeners are detached, and the stale flag is cleared, for the
			// idle period. The wake lock is released last, after the next poll is already queued.
			if (passiveUpdatesEnabled) {
				passiveUpdater.removeListener(this);
			}
			AtomicInteger staleWifiFlag = this.staleWifiFlag;
			WifiScanDataService wifiScanner = this.wifiScanner;
			if (staleWifiFlag != null && wifiScanner != null) {
				staleWifiFlag.set(0);
				wifiScanner.removeWifiListener(this);
			}
			wakeLock.release(LOG_TAG);
		}
	}

	/**
	 * Chooses the source for this cycle and attaches to it, detaching from the other. The two
	 * timeout tasks and the sample callbacks then drive the cycle. If no usable source exists the
	 * cycle is counted as a timeout and the next poll is scheduled directly.
	 */
	private void startLocationUpdates() {
		WifiScanDataService wifiScanner = this.wifiScanner;
		NetworkLocationService gpsProvider = this.gpsProvider;
		LocationDataService networkProvider = this.networkProvider;
		if (wifiScanner != null && gpsProvider != null
				&& networkProvider != null) {

			boolean wifiScan = wifiScanner.isWifiAvailable();
			boolean networkEnabled = gpsProvider.isNetworkEnabled();
			boolean gpsEnabled = networkProvider.isReady();
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("wifiScan=").append(wifiScan).append(",")
						.append("network=").append(networkEnabled).append(",")
						.append("gps=").append(gpsEnabled);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// No source is usable when Wi-Fi or the network service is missing and networkProvider
			// is not ready. A pending deferred egress is then flushed instead of waiting for
			// confirmation.
			if ((!wifiScan || !networkEnabled) && !gpsEnabled) {
				++numTimeouts;
				if (networkHint == 1) {
					flushEgressClusters();
				}
				scheduleTimeout();
				return;
			}
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("startLocationDataUpdates:").append("wifiScan=")
						.append(wifiScan).append(",").append("networkHint=")
						.append(networkHint).append(",").append("networkTimeout=")
						.append(networkTimeout).append(",")
						.append("clusterHint=").append(clusterHint).append(",")
						.append("clusterHint_0=").append(prevClusterHint)
						.append(",").append("drivingHint=").append(drivingHint)
						.append(",").append("drivingHint_0=")
						.append(prevDrivingHint).append(",").append("numTimeouts=")
						.append(numTimeouts);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The path through networkProvider (locationSource 1) is chosen only when it is ready,
			// and one of the following holds: Wi-Fi is unavailable; the previous network attempt
			// timed out; all three previous hints are set; or clusterHint and drivingHint are set
			// with no timeouts since the last fix.
			if (gpsEnabled && (!wifiScan || networkTimeout == 1
					|| (networkHint == 1 && prevClusterHint == 1 && prevDrivingHint == 1)
					|| (clusterHint == 1 && (drivingHint == 1 && numTimeouts == 0)))) {
				// The sentinel has the largest accuracy and age, so any real sample compares as
				// better in onLocation. Clearing networkPosition makes onNetworkLocation ignore
				// stray callbacks.
				locationCount = 0;
				gpsPosition = new LocationSample();
				gpsPosition.accuracy = Double.MAX_VALUE;
				gpsPosition.age = Long.MAX_VALUE;
				networkPosition = null;
				networkTimeout = 0;
				gpsProvider.removeNetworkListener(this);
				gpsProvider.removeTimeoutListener(this);
				networkProvider.addLocationListener(this);
				networkProvider.addTimeoutListener(this);
				locationSource = 1;
			} else {
				// Mirror of the branch above for the path through gpsProvider (locationSource 0);
				// here gpsPosition is cleared so onLocation ignores stray callbacks.
				networkLocationState = 0;
				networkPosition = new LocationSample();
				networkPosition.accuracy = Double.MAX_VALUE;
				networkPosition.age = Long.MAX_VALUE;
				gpsPosition = null;
				networkProvider.removeLocationListener(this);
				networkProvider.removeTimeoutListener(this);
				gpsProvider.addNetworkListener(this);
				gpsProvider.addTimeoutListener(this);
				locationSource = 0;
			}
		}
	}

	/**
	 * Emits the egress for every key still awaiting confirmation and empties egressConfidence.
	 * ClusterStore.egress may return null for a key, in which case that key is dropped without an
	 * event. Clearing networkHint ends the confirmation phase.
	 */
	private void flushEgressClusters() {
		Map<GeofenceKey, int[]> egressConfidence = this.egressConfidence;
		ClusterStore clusterStore = this.clusterStore;
		if (egressConfidence != null && clusterStore != null) {
			LinkedList<GeofenceEvent> egressEvents = new LinkedList<GeofenceEvent>();
			// The keySet is a live view of the map, so i.remove() deletes the entry from
			// egressConfidence itself.
			Set<GeofenceKey> egressClusters = egressConfidence.keySet();
			synchronized (egressConfidence) {
				for (Iterator<GeofenceKey> i = egressClusters.iterator(); i
						.hasNext();) {
					GeofenceEvent egressEvent = clusterStore
							.egress(i.next());
					if (egressEvent != null) {
						egressEvents.add(egressEvent);
					}
					i.remove();
				}
			}
			if (egressEvents.peek() != null) {
				GeofenceEventGroup event = new GeofenceEventGroup(currentPosition);
				event.type = "egress";
				event.events = egressEvents;
				notifyEgress(event);
			}
			networkHint = 0;
		}
	}

	/**
	 * defaultTimeout is in milliseconds. It serves both as the normal poll interval and as the
	 * time base for the boundary band in detectDriving.
	 */
	public GeofenceService(long defaultTimeout) {
		super("LocationEngineGeofenceService");
		this.defaultTimeout = defaultTimeout;
		this.shortTimeout = SHORT_TIMEOUT;
	}

	final void notifyEnabledChanged(boolean enabled) {
		Queue<EnabledListener> objects = enabledListeners;
		if (objects != null) {
			synchronized (objects) {
				for (EnabledListener object : objects) {
					try {
						object.onEnabledChanged(enabled);
					} catch (Exception ex) {
						ex.printStackTrace();
						ExceptionLogger.logException(LOG_TAG, ex);
					}
				}
			}
		}
	}

	/**
	 * Detaches only the listener pair matching locationSource; any other value detaches none. It
	 * always cancels timeoutThreadPool, so a pending timeoutTask cannot fire after the cycle has
	 * ended.
	 */
	final void unregisterSources() {
		NetworkLocationService gpsProvider = this.gpsProvider;
		LocationDataService networkProvider = this.networkProvider;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		if (gpsProvider != null && networkProvider != null
				&& timeoutThreadPool != null) {
			if (locationSource == 0) {
				gpsProvider.removeNetworkListener(this);
				gpsProvider.removeTimeoutListener(this);
			} else if (locationSource == 1) {
				networkProvider.removeLocationListener(this);
				networkProvider.removeTimeoutListener(this);
			}
			timeoutThreadPool.cancel();
		}
	}

	/**
	 * Registers for scan results, which onScan compares with the previous scan to set
	 * staleWifiFlag.
	 */
	final void requestWifiScan() {
		WifiScanDataService wifiScanner = this.wifiScanner;
		if (wifiScanner != null) {
			wifiScanner.addWifiListener(this);
		}
	}

	/**
	 * Starts the service: takes the wake lock, clears counters and positions, and allocates fresh
	 * two-slot cluster arrays. It reads passive mode from configuration and starts both schedulers
	 * before the first cycle.
	 */
	@Override
	protected final void onEvent(Map configurablePropertyMap) {
		WakeLockDataService wakeLock = this.wakeLock;
		Config config = this.config;
		TaskScheduler geofencerThreadPool = this.geofencerThreadPool;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		if (wakeLock != null && config != null && geofencerThreadPool != null
				&& timeoutThreadPool != null) {
			wakeLock.acquire(LOG_TAG);
			numTimeouts = 0;
			networkFailures = 0;
			currentPosition = null;
			previousPosition = null;
			clusters = new LocationCluster[2];
			prevClusters = new LocationCluster[2];
			Properties userProperty = config.properties;
			// Passive updates stay off unless "geofencePassiveLocationUpdates" holds a non-blank
			// value that Boolean.parseBoolean reads as true.
			boolean passiveUpdatesEnabled = false; // default
			if (userProperty != null) {
				String str = userProperty
						.getProperty("geofencePassiveLocationUpdates");
				if (str != null && str.trim().length() > 0) {
					passiveUpdatesEnabled = Boolean.parseBoolean(str);
				}
			}
			this.passiveUpdatesEnabled = passiveUpdatesEnabled;
			// Ages hints left over from any earlier run, so the first cycle begins with all
			// current hints at 0.
			rotateHints();
			geofencerThreadPool.start();
			timeoutThreadPool.start();
			start();
		}
	}

	/**
	 * Runs only when all eleven referenced fields are non-null; otherwise it does nothing. It
	 * clears stored scans, pending egress counts and every listener queue except enabledListeners.
	 * It re-registers with the motion, passive and Wi-Fi services, detaches the polled source,
	 * stops both schedulers and releases the wake lock.
	 */
	@Override
	protected final void onEventStopped(Map configurablePropertyMap) {
		Queue<WifiScanResult> wifiScanResults = this.wifiScanResults;
		Map<GeofenceKey, int[]> egressConfidence = this.egressConfidence;
		Queue<EgressListener> egressListeners = this.egressListeners;
		Queue<IngressListener> ingressListeners = this.ingressListeners;
		Queue<PassiveListener> passiveListeners = this.passiveListeners;
		Queue<TransitionListener> transitionListeners = this.transitionListeners;
		SignificantMotionDataService motionService = this.motionService;
		PassiveLocationService passiveUpdater = this.passiveUpdater;
		TaskScheduler geofencerThreadPool = this.geofencerThreadPool;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		WakeLockDataService wakeLock = this.wakeLock;
		if (wifiScanResults != null && egressConfidence != null
				&& egressListeners != null && ingressListeners != null
				&& passiveListeners != null && transitionListeners != null
				&& motionService != null && passiveUpdater != null
				&& geofencerThreadPool != null && timeoutThreadPool != null
				&& wakeLock != null) {
			wifiScanResults.clear();
			egressConfidence.clear();
			egressListeners.clear();
			ingressListeners.clear();
			passiveListeners.clear();
			transitionListeners.clear();
			motionService.addMotionCallback(this);
			motionService.removeTimeoutCallback(this);
			if (passiveUpdatesEnabled) {
				passiveUpdater.addListener(this);
			}
			requestWifiScan();
			unregisterSources();
			geofencerThreadPool.stop();
			timeoutThreadPool.stop();
			wakeLock.release(LOG_TAG);
		}
	}

	/**
	 * Drops every reference, clearing collections before nulling them. Afterwards the null guards
	 * in the callbacks and helpers make them return without work, and onScan stops because
	 * staleWifiFlag is null.
	 */
	@Override
	protected final void release() {
		staleWifiFlag = null;
		clusterStore = null;
		networkProvider = null;
		config = null;
		Map<GeofenceKey, int[]> egressConfidence = this.egressConfidence;
		if (egressConfidence != null) {
			egressConfidence.clear();
			this.egressConfidence = null;
		}
		LocationCluster[] clusters = this.clusters;
		if (clusters != null) {
			if (clusters[0] != null) {
				clusters[0] = null;
			}
			if (clusters[1] != null) {
				clusters[1] = null;
			}
			this.clusters = null;
		}
		LocationCluster[] prevClusters = this.prevClusters;
		if (prevClusters != null) {
			if (prevClusters[0] != null) {
				prevClusters[0] = null;
			}
			if (prevClusters[1] != null) {
				prevClusters[1] = null;
			}
			this.prevClusters = null;
		}
		gpsPosition = null;
		networkPosition = null;
		currentPosition = null;
		previousPosition = null;
		gpsProvider = null;
		passiveUpdater = null;
		Queue<WifiScanResult> wifiScanResults = this.wifiScanResults;
		if (wifiScanResults != null) {
			wifiScanResults.clear();
			this.wifiScanResults = null;
		}
		Queue<EgressListener> egressListeners = this.egressListeners;
		if (egressListeners != null) {
			egressListeners.clear();
			this.egressListeners = null;
		}
		Queue<IngressListener> ingressListeners = this.ingressListeners;
		if (ingressListeners != null) {
			ingressListeners.clear();
			this.ingressListeners = null;
		}
		Queue<PassiveListener> passiveListeners = this.passiveListeners;
		if (passiveListeners != null) {
			passiveListeners.clear();
			this.passiveListeners = null;
		}
		Queue<TransitionListener> transitionListeners = this.transitionListeners;
		if (transitionListeners != null) {
			transitionListeners.clear();
			this.transitionListeners = null;
		}
		Queue<EnabledListener> enabledListeners = this.enabledListeners;
		if (enabledListeners != null) {
			enabledListeners.clear();
			this.enabledListeners = null;
		}
		pollTask = null;
		timeoutTask = null;
		TaskScheduler geofencerThreadPool = this.geofencerThreadPool;
		if (geofencerThreadPool != null) {
			geofencerThreadPool.shutdown();
			this.geofencerThreadPool = null;
		}
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		if (timeoutThreadPool != null) {
			timeoutThreadPool.shutdown();
			this.timeoutThreadPool = null;
		}
		motionService = null;
		wakeLock = null;
		wifiScanner = null;
	}

	/**
	 * Only MESSAGE_UPDATE_POLL is handled; any other code is ignored.
	 */
	@Override
	protected final void handleMessage(int what, Object arg) {
		switch (what) {
		case MESSAGE_UPDATE_POLL:
			startLocationUpdates();
			break;
		}
	}

	@Override
	public final void onAttach(ServiceContext serviceContext) {
		// The context must be a GeofenceConfig; any other ServiceContext fails this cast.
		GeofenceConfig config = (GeofenceConfig) serviceContext;
		ThreadPoolFactory threadPoolFactory = config.context.threadPoolFactory;
		geofencerThreadPool = threadPoolFactory.createScheduler("geofencerUpdateThreadPool");
		// Runs when the delay set by scheduleTimeout elapses and begins the next cycle through
		// start().
		pollTask = new Runnable() {
			@Override
			public void run() {
				start();
			}
		};
		timeoutThreadPool = threadPoolFactory
				.createScheduler("positionUpdateTimeoutThreadPool");
		// Fires when a collection attempt runs out of time. It forces the matching counter to 3
		// and calls the callback with null, so the callback skips sample handling and goes
		// straight to judging the best sample kept so far.
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				unregisterSources();
				int locationSource = GeofenceService.this.locationSource;
				if (locationSource == 0) {
					networkLocationState = 3;
					onNetworkLocation((LocationSample) null);
				} else if (locationSource == 1) {
					locationCount = 3;
					onLocation((LocationSample) null);
				}
			}
		};
		collectPassive = config.context.collectPassive;
		this.config = config.context.config;
		networkProvider = config.context.locationDataService;
		gpsProvider = config.context.networkLocationService;
		passiveUpdater = config.context.passiveLocationService;
		clusterStore = config.geofences;
		motionService = config.context.significantMotionDataService;
		wakeLock = config.context.wakeLockDataService;
		wifiScanner = config.context.wifiScanDataService;
	}

	/**
	 * Set to 1 by onScan when at most half of the previously stored access points reappear, and
	 * reset to 0 by scheduleTimeout.
	 */
	AtomicInteger staleWifiFlag = new AtomicInteger(0);

	/**
	 * Re-registers for motion and drops the timeout callback on every change. Motion resumes
	 * polling at once, while its absence ages hints, tells listeners and waits for the next
	 * scheduled poll.
	 */
	@Override
	public final void onMotionChanged(boolean enabled) {
		SignificantMotionDataService motionService = this.motionService;
		if (motionService != null) {
			motionService.addMotionCallback(this);
			motionService.removeTimeoutCallback(this);
			if (enabled) {
				notifyEnabledChanged(true);
				start();
			} else {
				rotateHints();
				notifyEnabledChanged(false);
				scheduleTimeout();
			}
		}
	}

	/**
	 * Accepts an unsolicited fix only if it is newer than currentPosition and distinct from it.
	 * The distinctness test becomes LocationFilter.isDistinctWithHint while networkHint or
	 * clusterHint is set. The fix must also meet the accuracy and age limits for its provider.
	 */
	@Override
	public final void onPassiveLocation(LocationSample location) {
		PassiveLocationService passiveUpdater = this.passiveUpdater;
		TaskScheduler geofencerThreadPool = this.geofencerThreadPool;
		if (passiveUpdater != null && geofencerThreadPool != null) {
			LocationSample currentPosition = this.currentPosition;
			// With no current position the reference time is 0, so any positive sample time
			// passes.
			long tdiff = location.time
					- (currentPosition != null ? currentPosition.time : 0);
			if (tdiff > 0) {
				if (currentPosition == null
						|| (networkHint == 0 && clusterHint == 0 && LocationFilter
								.isDistinct(location, currentPosition))
						|| ((networkHint == 1 || clusterHint == 1) && LocationFilter
								.isDistinctWithHint(location, currentPosition))) {
					double accuracy = location.accuracy;
					long locationAge = location.age;

					boolean gps = location.isGps();

					// GPS fixes need accuracy ≤ 150 and age ≤ 5000 ms. Network fixes need accuracy
					// ≤ 450 and age ≤ 20000 ms, or ≤ shortTimeout / 2 = 5000 ms while a hint is
					// set.
					double accuracyThreshold = gps ? MIN_GPS_ACCURACY
							: MIN_NETWORK_ACCURACY;

					long timeThreshold = gps ? MAX_GPS_TIME_INTERVAL
							: (networkHint == 1 || clusterHint == 1 ? shortTimeout / 2
									: MAX_NETWORK_TIME_INTERVAL);
					if (accuracy <= accuracyThreshold
							&& locationAge <= timeThreshold) {
						// Cancelling geofencerThreadPool drops the pending poll, since this fix
						// replaces it. updateClusters then schedules or starts the next cycle
						// itself.
						updateCurrentPosition(location);
						passiveUpdater.addListener(this);
						requestWifiScan();
						geofencerThreadPool.cancel();
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("currentPosition=").append(location.time)
									.append(", ")
									.append(LocationSample.providerName(location.provider))
									.append(", ").append(location.latitude)
									.append(", ").append(location.longitude)
									.append(", ").append(location.altitude)
									.append(", ").append(location.bearing)
									.append(", ").append(location.speed)
									.append(", ").append(location.accuracy)
									.append(", ").append(location.age);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						updateClusters();
					} else {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("filtered ")
									.append(LocationSample.providerName(location.provider))
									.append(" location:")
									.append("accuracy=").append(accuracy)
									.append(",").append("age=")
									.append(locationAge);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else {
					try {
						StringBuilder sb = new StringBuilder();
						sb.append("filtered outdated ")
								.append(LocationSample.providerName(location.provider))
								.append(" location:").append("networkHint=")
								.append(networkHint).append(",")
								.append("clusterHint").append(clusterHint);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				try {
					StringBuilder sb = new StringBuilder();
					sb.append("filtered ")
							.append(LocationSample.providerName(location.provider))
							.append(" location:").append("elapsedTime=")
							.append(tdiff);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles failure of the path through gpsProvider. Falling back to networkProvider in the same
	 * cycle requires it to be ready, and either a hint set or an odd networkFailures count.
	 * Example: the first failure (1) falls back and the second (2) does not, unless a hint is set.
	 * networkTimeout = 1 forces startLocationUpdates onto the networkProvider path.
	 */
	@Override
	public final void onTimeout() {
		LocationDataService networkProvider = this.networkProvider;
		if (networkProvider != null) {
			++numTimeouts;
			++networkFailures;
			unregisterSources();
			if (networkProvider.isReady()
					&& (networkHint == 1 || clusterHint == 1 || (networkFailures % 2) == 1)) {
				networkTimeout = 1;
				startLocationUpdates();
			} else {
				if (networkHint == 1) {
					flushEgressClusters();
				}
				scheduleTimeout();
			}
		}
	}

	@Override
	public final void onScan(List<WifiScanResult> wifiScanResults) {
		Queue<WifiScanResult> scanResults = this.wifiScanResults;
		AtomicInteger staleWifiFlag = this.staleWifiFlag;
		if (scanResults != null && staleWifiFlag != null) {
			// Measures how many previously stored access points reappear in this scan. An entry is
			// matched by bssid, falling back to ssid when bssid is blank. The stored results are
			// then replaced by this scan.
			int size = wifiScanResults.size();
			int hits = 0;
			int n = 0;
			synchronized (scanResults) {
				Iterator<WifiScanResult> i = scanResults.iterator();
				while (i.hasNext()) {
					WifiScanResult lastScanResult = i.next();
					// An empty new scan leaves hits at 0 while every stored entry still counts in
					// n, so the scan is judged stale.
					if (size > 0) {
						String id0 = lastScanResult.bssid;
						if (id0 == null || id0.trim().length() == 0) {
							id0 = lastScanResult.ssid;
						}
						if (id0 != null && id0.trim().length() > 0) {
							for (int j = 0; j < size; j++) {
								WifiScanResult scanResult = wifiScanResults.get(j);
								String id1 = scanResult.bssid;
								if (id1 == null || id1.trim().length() == 0) {
									id1 = scanResult.ssid;
								}
								if (id0.equals(id1)) {
									++hits;
									break;
								}
							}
						}
					}
					i.remove();
					++n;
				}
				for (int j = 0; j < size; j++) {
					scanResults.add(wifiScanResults.get(j));
				}
			}
			
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("hits=").append(hits).append(",").append("n=")
						.append(n).append(",").append("%=")
						.append(n > 0 ? 1.0 * hits / n : 0.0);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Example: with 4 stored entries, 1 match gives 0.25 and marks the scan stale, while 3
			// matches give 0.75 and do not. With nothing stored, n is 0 and the scan is also
			// stale.
			if (n == 0 || 1.0 * hits / n <= 0.5) {
				staleWifiFlag.set(1);
				requestWifiScan();
			}
		}
	}

	/**
	 * Collects samples on the networkProvider path. A sample within 150 accuracy and 5000 ms age
	 * ends collection at once. Other samples count toward three, restart the timeout and are kept
	 * when they are at least as accurate and younger than the best so far. After the third sample,
	 * or a timeout, the best sample is judged once more.
	 */
	@Override
	public final void onLocation(LocationSample location) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("onLocationData:").append(locationCount);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		LocationSample gpsPosition = this.gpsPosition;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		Runnable timeoutTask = this.timeoutTask;
		// gpsPosition is non-null only after startLocationUpdates chose this path, so callbacks
		// outside such a cycle are ignored.
		if (gpsPosition != null && timeoutThreadPool != null
				&& timeoutTask != null) {
			if (location != null) {
				LocationSample currentPosition = this.currentPosition;
				long tdiff = location.time
						- (currentPosition != null ? currentPosition.time : 0);
				if (tdiff > 0) {
					if (currentPosition == null
							|| ((networkHint == 0 && clusterHint == 0)
									|| LocationFilter.isDistinctWithHint(location,
											currentPosition))) {
						double accuracy = location.accuracy;
						long locationAge = location.age;
						if (accuracy <= MIN_GPS_ACCURACY
								&& locationAge <= MAX_GPS_TIME_INTERVAL) {
							this.gpsPosition = location;
							locationCount = 3;
						} else {
							try {
								StringBuilder sb = new StringBuilder();
								sb.append("filtered gps location:")
										.append("accuracy=").append(accuracy)
										.append(",").append("age=")
										.append(locationAge);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Age must be strictly smaller, so a sample equal in age to the best
							// kept one never replaces it.
							if (accuracy <= gpsPosition.accuracy
									&& locationAge < gpsPosition.age) {
								this.gpsPosition = gpsPosition = location;
							}
							timeoutThreadPool.reset(timeoutTask);
							++locationCount;
						}
					} else {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("filtered outdated gps location:")
									.append("networkHint=").append(networkHint)
									.append(",").append("clusterHint=")
									.append(clusterHint);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						timeoutThreadPool.reset(timeoutTask);
						++locationCount;
					}
				} else {
					timeoutThreadPool.reset(timeoutTask);
					++locationCount;
				}
			}
			// The best sample is re-checked against the same limits, because a sample kept only
			// for being better than the sentinel may still fail them. A non-positive time is
			// treated as no usable fix, and the cycle ends through onTimeout2.
			if (locationCount == 3) {
				unregisterSources();
				gpsPosition = this.gpsPosition;
				if (gpsPosition.time > 0) {
					double accuracy = gpsPosition.accuracy;
					long locationAge = gpsPosition.age;
					if (accuracy <= MIN_GPS_ACCURACY
							&& locationAge <= MAX_GPS_TIME_INTERVAL) {
						updateCurrentPosition(gpsPosition);
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("currentPosition=")
									.append(gpsPosition.time).append(", ")
									.append(LocationSample.providerName(gpsPosition.provider))
									.append(", ").append(gpsPosition.latitude)
									.append(", ").append(gpsPosition.longitude)
									.append(", ").append(gpsPosition.altitude)
									.append(", ").append(gpsPosition.bearing)
									.append(", ").append(gpsPosition.speed)
									.append(", ").append(gpsPosition.accuracy)
									.append(", ").append(gpsPosition.age);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						updateClusters();
					} else {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("filtered best gps location:")
									.append("accuracy=").append(accuracy)
									.append(",").append("age=")
									.append(locationAge);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						onTimeout2();
					}
				} else {
					onTimeout2();
				}
			}
		}
	}

	/**
	 * Collects samples on the gpsProvider path; it works like onLocation but with the network
	 * limits. While networkHint or clusterHint is set, the first sample that is rejected, stale or
	 * not distinct ends collection at once instead of waiting for up to three. A failure at the
	 * end goes to onTimeout, which may retry on the other path.
	 */
	@Override
	public final void onNetworkLocation(LocationSample location) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("onNetworkLocationData:").append(networkLocationState);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		LocationSample networkPosition = this.networkPosition;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		Runnable timeoutTask = this.timeoutTask;
		if (networkPosition != null && timeoutThreadPool != null
				&& timeoutTask != null) {
			if (location != null) {
				LocationSample currentPosition = this.currentPosition;
				long tdiff = location.time
						- (currentPosition != null ? currentPosition.time : 0);
				if (tdiff > 0) {
					if (currentPosition == null
							|| ((networkHint == 0 && clusterHint == 0)
									|| LocationFilter.isDistinctWithHint(location,
											currentPosition))) {
						double accuracy = location.accuracy;
						long locationAge = location.age;
						// Example: with shortTimeout 10000 and a hint set, samples older than 5000
						// ms are rejected; with no hint the limit is 20000 ms.
						long timeThreshold = networkHint == 1 || clusterHint == 1 ? shortTimeout / 2
								: MAX_NETWORK_TIME_INTERVAL;
						if (accuracy <= MIN_NETWORK_ACCURACY
								&& locationAge <= timeThreshold) {
							this.networkPosition = location;
							networkLocationState = 3;
						} else {
							try {
								StringBuilder sb = new StringBuilder();
								sb.append("filtered network location:")
										.append("accuracy=").append(accuracy)
										.append(",").append("age=")
										.append(locationAge);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (accuracy <= networkPosition.accuracy
									&& locationAge < networkPosition.age) {
								this.networkPosition = networkPosition = location;
							}
							if (networkHint == 1 || clusterHint == 1) {
								networkLocationState = 3;
							} else {
								timeoutThreadPool.reset(timeoutTask);
								++networkLocationState;
							}
						}
					} else {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("filtered outdated network location:")
									.append("networkHint=").append(networkHint)
									.append(",").append("clusterHint=")
									.append(clusterHint);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (networkHint == 1 || clusterHint == 1) {
							networkLocationState = 3;
						} else {
							timeoutThreadPool.reset(timeoutTask);
							++networkLocationState;
						}
					}
				} else {
					if (networkHint == 1 || clusterHint == 1) {
						networkLocationState = 3;
					} else {
						timeoutThreadPool.reset(timeoutTask);
						++networkLocationState;
					}
				}
			}
			if (networkLocationState == 3) {
				unregisterSources();
				networkPosition = this.networkPosition;
				if (networkPosition.time > 0) {
					double accuracy = networkPosition.accuracy;
					long locationAge = networkPosition.age;
					long timeThreshold = networkHint == 1 || clusterHint == 1 ? shortTimeout / 2
							: MAX_NETWORK_TIME_INTERVAL;
					if (accuracy <= MIN_NETWORK_ACCURACY
							&& locationAge <= timeThreshold) {
						// A network success restarts the failure count, so the parity test in
						// onTimeout again allows a fallback on the next failure.
						networkFailures = 0;
						updateCurrentPosition(networkPosition);
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("currentPosition=")
									.append(networkPosition.time).append(", ")
									.append(LocationSample.providerName(networkPosition.provider))
									.append(", ").append(networkPosition.latitude)
									.append(", ").append(networkPosition.longitude)
									.append(", ").append(networkPosition.altitude)
									.append(", ").append(networkPosition.bearing)
									.append(", ").append(networkPosition.speed)
									.append(", ").append(networkPosition.accuracy)
									.append(", ").append(networkPosition.age);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						updateClusters();
					} else {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("filtered best network location:")
									.append("accuracy=").append(accuracy)
									.append(",").append("age=")
									.append(locationAge);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						onTimeout();
					}
				} else {
					onTimeout();
				}
			}
		}
	}

	/**
	 * Handles failure of the networkProvider path, which has no further fallback: the failure is
	 * counted, any deferred egress is flushed if networkHint is set, and the next poll is
	 * scheduled with backoff.
	 */
	@Override
	public final void onTimeout2() {
		++numTimeouts;
		unregisterSources();
		if (networkHint == 1) {
			flushEgressClusters();
		}
		scheduleTimeout();
	}

	/**
	 * Resumes polling the same way as onMotionChanged(true).
	 */
	@Override
	public final void onEnabled() {
		SignificantMotionDataService motionService = this.motionService;
		if (motionService != null) {
			motionService.addMotionCallback(this);
			motionService.removeTimeoutCallback(this);
			notifyEnabledChanged(true);
			start();
		}
	}

	private static final String LOG_TAG = "LocationEngineGeofenceService";

	final long defaultTimeout;

	final long shortTimeout;

	/**
	 * Times are in milliseconds and accuracy limits are in the units of LocationSample.accuracy.
	 * The distances used elsewhere in this class are treated as meters, as the conversion from m/s
	 * to mph in detectDriving implies.
	 */
	private static final long SHORT_TIMEOUT = 10 * 1000;
	private static final double BACKOFF_MARGIN = 0.025;
	private static final long MAX_CLUSTER_TRANSITION_TIMEOUT = 60 * 1000;
	private static final long MAX_NETWORK_TIME_INTERVAL = 20 * 1000;
	private static final double MIN_NETWORK_ACCURACY = 450;
	private static final double MIN_GPS_ACCURACY = 150;
	private static final long MAX_GPS_TIME_INTERVAL = 5 * 1000;
	boolean collectPassive;
	boolean passiveUpdatesEnabled;
	private static final int MESSAGE_UPDATE_POLL = 0;

	Config config;
	LocationDataService networkProvider;
	NetworkLocationService gpsProvider;
	PassiveLocationService passiveUpdater;
	/**
	 * Failed cycles since the last accepted fix; a value above 0 switches scheduleTimeout to the
	 * backoff interval.
	 */
	int numTimeouts;
	/**
	 * Failures on the gpsProvider path since the last network success; its parity decides fallback
	 * in onTimeout.
	 */
	int networkFailures;
	/**
	 * Each hint is 0 or 1. The current value is raised during a cycle and moved into the prev*
	 * field by rotateHints on the next accepted fix.
	 */
	int networkHint;
	int prevNetworkHint;
	int clusterHint;
	int prevClusterHint;
	int drivingHint;
	int prevDrivingHint;
	/**
	 * Set to 1 by onTimeout so that startLocationUpdates picks the networkProvider path for the
	 * retry.
	 */
	int networkTimeout;
	ClusterStore clusterStore;
	/**
	 * Two slots, older first, filled by addClusterPoint and read by detectDriving; prevClusters
	 * holds copies of the pair that last raised clusterHint.
	 */
	LocationCluster clusters[];
	LocationCluster prevClusters[];
	LocationSample gpsPosition;
	LocationSample networkPosition;
	LocationSample currentPosition;
	LocationSample previousPosition;
	/**
	 * Counts samples on the gpsProvider path toward 3, at which collection ends; locationCount
	 * does the same for the networkProvider path.
	 */
	int networkLocationState;
	int locationCount;
	int locationSource;// 0 - network, 1 - gps

	TaskScheduler geofencerThreadPool;

	Runnable pollTask;
	TaskScheduler timeoutThreadPool;

	Runnable timeoutTask;
	/**
	 * The previous scan's results, replaced entirely by each onScan call.
	 */
	Queue<WifiScanResult> wifiScanResults = new ConcurrentLinkedQueue<WifiScanResult>();
	/**
	 * Pending egress confirmations per geofence key; an entry exists only between a deferred
	 * egress and its confirmation, flush or reset.
	 */
	Map<GeofenceKey, int[]> egressConfidence = new ConcurrentHashMap<GeofenceKey, int[]>();
	public Queue<EgressListener> egressListeners = new ConcurrentLinkedQueue<EgressListener>();
	public Queue<IngressListener> ingressListeners = new ConcurrentLinkedQueue<IngressListener>();
	public Queue<PassiveListener> passiveListeners = new ConcurrentLinkedQueue<PassiveListener>();
	public Queue<TransitionListener> transitionListeners = new ConcurrentLinkedQueue<TransitionListener>();

	public Queue<EnabledListener> enabledListeners = new ConcurrentLinkedQueue<EnabledListener>();

	SignificantMotionDataService motionService;
	WakeLockDataService wakeLock;
	WifiScanDataService wifiScanner;
}
