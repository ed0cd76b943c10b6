package com.draradex.locationengine.dataservice;

import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.util.ExceptionLogger;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A base for location services that provide network location updates.
 */
public abstract class NetworkLocationService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

	/**
	 * Listens for network location updates.
	 */
	public interface NetworkListener {
		
		/**
		 * Called when a network location is received.
		 */
		public void onNetworkLocation(LocationSample location);
		
	}
	
	/**
	 * Listens for network location timeouts.
	 */
	public interface TimeoutListener {
		
		/**
		 * Called when a network location times out (~1 min.).
		 */
		public void onTimeout();
		
	}
	
	/**
	 * Listens start/stop events.
	 */
	public interface StateListener {
		
		/**
		 * Called when the service starts/stops.
		 */
		public void onStateChange();
		
	}

	/**
	 * Listens for network location samples.
	 */
	public interface LocationListener2 {
		
		/**
		 * Called when a location is received.
		 */
		public void onLocation(LocationSample location);
		
	}
	
	/**
	 * Schedules the timeout task.
	 */
	TaskScheduler timeoutScheduler;
	
	/**
	 * The service's wake lock.
	 */
	WakeLockDataService wakeLock;
	
	/**
	 * Listens for network location updates.
	 */
	Queue<NetworkListener> networkListeners = new ConcurrentLinkedQueue<NetworkListener>();
	
	/**
	 * Listens for service start/stop events.
	 */
	Queue<StateListener> stateListeners = new ConcurrentLinkedQueue<StateListener>();
	
	/**
	 * Listen for network location timeouts.
	 */
	Queue<TimeoutListener> timeoutListeners = new ConcurrentLinkedQueue<TimeoutListener>();
	
	/**
	 * Listens for network location samples.
	 */
	Queue<LocationListener2> broadcastListeners = new ConcurrentLinkedQueue<LocationListener2>();
	
	/**
	 * Runs when network location updates time out.
	 */
	Runnable timeoutTask;
	
	/**
	 * Removes a network location listener; requests a stop when none are left.
	 * 
	 * @param listener
	 */
	public final void removeNetworkListener(NetworkListener listener) {
		// The field is read once into a local because release() sets it to null; after release
		// every call here does nothing.
		Queue<NetworkListener> networkListeners = this.networkListeners;
		if (networkListeners != null) {
			synchronized (networkListeners) {
		        // A stop is requested only when this call actually removed the listener and the
		        // queue is now empty, so removing an unknown listener never stops the service.
		        if (CollectionUtils.remove(networkListeners, listener)) {
		        	if (networkListeners.peek() == null) {
		        		requestStop();
		        	}
		        }
			}
		}
	}
	
	/**
	 * Adds a network location timeout listener.
	 * 
	 * @param listener
	 */
	public final void addTimeoutListener(TimeoutListener listener) {
		// After release() the queue is null and the listener is silently dropped.
		Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;
		if (timeoutListeners != null) {
			synchronized (timeoutListeners) {
				CollectionUtils.add(timeoutListeners, listener);
			}
		}
	}
	
	/**
	 * Called during {@link #attach(ServiceContext)}.
	 */
	public void initialize(T components) {
	}
	
	/**
	 * Broadcasts a location sample.
	 */
	public final void broadcastLocation(LocationSample location) {
		"broadcasting network location data=".concat(String.valueOf(location.latitude)).concat(",").concat(String.valueOf(location.longitude));
		
		// All three fields are read into locals first; if release() has nulled any of them the
		// sample is dropped without notifying anyone.
		TaskScheduler timeoutScheduler = this.timeoutScheduler;
		Queue<NetworkListener> networkListeners = this.networkListeners;
		Queue<LocationListener2> broadcastListeners = this.broadcastListeners;
		if ((timeoutScheduler != null) && (networkListeners != null) && (broadcastListeners != null)) {
			// Each delivered sample resets the timeout, so the timeout task runs only after a gap
			// in updates, not a fixed time after start.
			timeoutScheduler.reset();			
			synchronized (networkListeners) {
				// A sample that arrives with no network listeners requests a stop and is not
				// passed to the broadcast listeners either.
				if (networkListeners.peek() == null) {
					requestStop();
					return;
				} else {					
					// Each listener call is isolated so that one throwing listener does not keep
					// the rest from receiving the sample.
					for (NetworkListener listener : networkListeners) {
						try {
							"broadcasting to ".concat(listener.getClass().getName());
							listener.onNetworkLocation(location);
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("NetworkLocationDataService", e);
						}
					}
				}
			}
			// Broadcast listeners are notified after the network listeners and in a separate lock,
			// so neither lock is held while the other queue is walked.
			synchronized (broadcastListeners) {
				for (LocationListener2 listener : broadcastListeners) {
					try {
						listener.onLocation(location);
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionLogger.logException("NetworkLocationDataService", e);
					}
				}
			}
		}
	}

	@Override
	public final void attach(T components) {
		// The scheduler and the timeout task exist only after attach; onStart and
		// broadcastLocation do nothing until then.
		timeoutScheduler = components.getThreadPools().createScheduler("networkLocationUpdateTimeoutThreadPool");
		timeoutTask = new Runnable() {
			
			@Override
			public void run() {
				final Queue<NetworkListener> networkListeners = NetworkLocationService.this.networkListeners;
				final Queue<TimeoutListener> timeoutListeners = NetworkLocationService.this.timeoutListeners;
				if ((networkListeners != null) && (timeoutListeners != null)) {
					// remove each network location listener
					synchronized (networkListeners) {
						// The iteration works on a concurrent queue, so removing entries during
						// the loop does not throw; removing the last one requests a stop.
						for (final NetworkListener listener : networkListeners) {
							// The same thread already holds this lock, so the nested synchronized
							// inside removeNetworkListener re-enters it without blocking.
							NetworkLocationService.this.removeNetworkListener(listener);
						}
					}
					// broadcast the timeout to listeners
					synchronized (timeoutListeners) {
						// Timeout listeners are notified only after every network listener has
						// been removed.
						for (final TimeoutListener listener : timeoutListeners) {
							try {
								"broadcasting network location update timeout=".concat(listener.getClass().getName());
								listener.onTimeout();
							} catch (Exception e) {
								e.printStackTrace();
								ExceptionLogger.logException("NetworkLocationDataService", e);
							}
						}
					}
				}
			}
		
		};
		wakeLock = components.getWakeLockDataService();
		// initialize runs last so that subclasses can rely on the scheduler, the task and the wake
		// lock being set.
		initialize(components);
	}
	
	@Override
	protected final void release() {
		// Every queue is cleared and then nulled; the null-checks in the other methods rely on
		// this to turn later calls into no-ops.
		Queue<NetworkListener> networkListeners = this.networkListeners;
		if (networkListeners != null) {
			networkListeners.clear();
			this.networkListeners = null;
		}
		Queue<StateListener> stateListeners = this.stateListeners;
		if (stateListeners != null) {
			stateListeners.clear();
			this.stateListeners = null;
		}
		Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;
		if (timeoutListeners != null) {
			timeoutListeners.clear();
			this.timeoutListeners = null;
		}
		Queue<LocationListener2> broadcastListeners = this.broadcastListeners;
		if (broadcastListeners != null) {
			broadcastListeners.clear();
			this.broadcastListeners = null;
		}
		timeoutTask = null;
		TaskScheduler timeoutScheduler = this.timeoutScheduler;
		if (timeoutScheduler != null) {
			// The scheduler is shut down so that a pending timeout task cannot fire after release.
			timeoutScheduler.shutdown();
			this.timeoutScheduler = null;
		}
		wakeLock = null;
		onReset();
	}
	
	/**
	 * Clears implementation state.
	 */
	public void onReset() {
	}

	/**
	 * Adds a network location listener; requests a start when it is the first one.
	 * 
	 * @param listener
	 */
	public final void addNetworkListener(NetworkListener listener) {
		Queue<NetworkListener> networkListeners = this.networkListeners;
		if (networkListeners != null) {
			synchronized (networkListeners) {
		        if (CollectionUtils.add(networkListeners, listener)) {
		        	// The new listener is at the head only when the queue was empty before, so
		        	// only the first listener requests a start.
		        	if (networkListeners.peek() == listener) {
		        		requestStart();
		        	}
		        }
			}
		}
	}
	
	/**
	 * Removes a network location timeout listener.
	 * 
	 * @param listener
	 */
	public final void removeTimeoutListener(TimeoutListener listener) {
		Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;
		if (timeoutListeners != null) {
			synchronized (timeoutListeners) {
				CollectionUtils.remove(timeoutListeners, listener);
			}
		}
	}
	
	@Override
	public final void onStart(Map<String, Object> params) {
		final WakeLockDataService wakeLock = this.wakeLock;
		final TaskScheduler timeoutScheduler = this.timeoutScheduler;
		final Runnable timeoutTask = this.timeoutTask;
		final Queue<StateListener> stateListeners = this.stateListeners;
		// Nothing is acquired or started unless attach has run and release has not.
		if ((wakeLock != null) && (timeoutScheduler != null) && (timeoutTask != null) && (stateListeners != null)) {
			// The wake lock is acquired before start() and released at the end of onStop, so it is
			// held for the whole running period.
			wakeLock.acquire("NetworkLocationDataService");
			start(params);
			timeoutScheduler.start();
			// The timeout fires 60000 ms (one minute) after start unless a broadcast resets it.
			timeoutScheduler.schedule(timeoutTask, 60000L);
			synchronized (stateListeners) {
				for (StateListener listener : stateListeners) {
					try {
						listener.onStateChange();
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionLogger.logException("NetworkLocationDataService", e);
					}
				}
			}
		}
	}

	@Override
	public final void onStop(Map<String, Object> params) {
		final TaskScheduler timeoutScheduler = this.timeoutScheduler;
		final Queue<NetworkListener> networkListeners = this.networkListeners;
		final Queue<StateListener> stateListeners = this.stateListeners;
		final WakeLockDataService wakeLock = this.wakeLock;
		if ((timeoutScheduler != null) && (networkListeners != null) && (stateListeners != null) && (wakeLock != null)) {
			// stop(params) is called before the scheduler stops and before listeners are cleared.
			stop(params);
			timeoutScheduler.stop();
			// Network listeners are cleared without calling removeNetworkListener, so stopping
			// does not request another stop.
			networkListeners.clear();
			synchronized (stateListeners) {
				for (StateListener listener : stateListeners) {
					try {
						listener.onStateChange();
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionLogger.logException("NetworkLocationDataService", e);
					}
				}
			}
			// The release uses the same tag as the acquire in onStart so that the two calls pair
			// up.
			wakeLock.release("NetworkLocationDataService");
		}
	}
	
	/**
	 * @return true if network location updates can be distributed.
	 */
	public abstract boolean isNetworkEnabled();
	
}
