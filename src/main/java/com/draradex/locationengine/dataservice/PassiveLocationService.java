package com.draradex.locationengine.dataservice;

import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.util.ExceptionLogger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A base for location services that pass passive location samples to registered listeners,
 * starting on the first listener and stopping after the last.
 */
public abstract class PassiveLocationService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

	/**
	 * Receives passive location samples.
	 */
	public interface PassiveListener {
		
		/**
		 * Called when a passive location is received.
		 */
		public void onPassiveLocation(LocationSample location);
		
	}

	/**
	 * Listens for passive location samples.
	 */
	Queue<PassiveListener> passiveListeners = new ConcurrentLinkedQueue<PassiveListener>();
	
	/**
	 * Removes a passive location listener; requests a stop when none are left.
	 * 
	 * @param listener
	 */
	public final void removeListener(PassiveListener listener) {
		// After release() the queue is null and this call does nothing.
		Queue<PassiveListener> passiveListeners = this.passiveListeners;
		if (passiveListeners != null) {
			synchronized (passiveListeners) {
		        // A stop is requested only if the listener was present and the queue became empty.
		        if (CollectionUtils.remove(passiveListeners, listener)) {
		        	if (passiveListeners.peek() == null) {
		        		requestStop();					
		        	}
		        }
			}
		}
	}
	
	/**
	 * Initializes the implementation. Called during {@link #attach(ServiceContext)}.
	 */
	public void initialize(T components) {
	}
	
	/**
	 * Broadcasts a location sample.
	 */
	public final void broadcastLocation(LocationSample location) {
		"broadcasting passive location data=".concat(String.valueOf(location.latitude)).concat(",").concat(String.valueOf(location.longitude));
		
		final Queue<PassiveListener> passiveListeners = this.passiveListeners;
		if (passiveListeners != null) {
			synchronized (passiveListeners) {
				// A sample arriving with no listeners requests a stop; unlike the network service,
				// it does not return early, because nothing follows.
				if (passiveListeners.peek() == null) {
					requestStop();					
				} else {					
					// A throwing listener is logged and skipped so that the others still receive
					// the sample.
					for (PassiveListener listener : passiveListeners) {
						try {
							"broadcasting to ".concat(listener.getClass().getName());
							listener.onPassiveLocation(location);
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("PassiveLocationDataService", e);
						}
					}
				}
			}
		}
	}

	@Override
	public final void attach(T components) {
		initialize(components);
	}
	
	@Override
	protected final void release() {
		// Nulling the queue turns every later add, remove and broadcast into a no-op.
		Queue<PassiveListener> passiveListeners = this.passiveListeners;
		if (passiveListeners != null) {
			passiveListeners.clear();
			this.passiveListeners = null;
		}
		onReset();
	}

	/**
	 * Adds a passive location listener; requests a start when it is the first one.
	 * 
	 * @param listener
	 */
	public final void addListener(PassiveListener listener) {
		final Queue<PassiveListener> passiveListeners = this.passiveListeners;
		if (passiveListeners != null) {
			synchronized (passiveListeners) {
		        if (CollectionUtils.add(passiveListeners, listener)) {
		        	// The head equals the new listener only if the queue was empty before, so only
		        	// the first listener requests a start.
		        	if (passiveListeners.peek() == listener) {
		        		requestStart();
		        	}
		        }
			}
		}
	}
	
	/**
	 * Clears its own state.
	 */
	public void onReset() {
	}

}
