package com.draradex.locationengine.dataservice;

import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.AccelSample;
import com.draradex.util.ExceptionLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A base class for services that collect sensor data.
 */
public abstract class SensorService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

	/**
	 * Broadcasts averaged samples to the sample listeners.
	 */
	static final class SampleDispatcher implements SampleAverager.SampleListener {
		
		/**
		 * The owning service.
		 */
		SensorService owner;
		
		/**
		 * 1=primary, 2=secondary, 3=tertiary
		 */
		int sensorType;
		
		/**
		 * sensorType selects which SensorListener callback receives each averaged sample; values
		 * other than 1 to 3 reach no callback.
		 */
		SampleDispatcher(SensorService owner, int sensorType) {
			this.owner = owner;
			this.sensorType = sensorType;
		}
		
		@Override
		public void onAveragedSample(AccelSample sample) {
			final SensorService owner = this.owner;
			// owner is nulled by release(), and its queues may be nulled too; all three are
			// checked so a late sample from an averager is dropped.
			final Queue<SensorListener> sampleListeners = owner != null ? owner.sampleListeners : null;
			final Queue<Object> pendingQueue = owner != null ? owner.pendingQueue : null;
			if ((owner != null) && (sampleListeners != null) && (pendingQueue != null)) {
				synchronized (sampleListeners) {
					// Each listener call is isolated so that one throwing listener does not stop
					// delivery to the rest.
					for (SensorListener listener : sampleListeners) {
						try {
							"broadcasting to ".concat(listener.getClass().getName());
							// There is no default branch; an unknown sensorType silently delivers
							// nothing.
							switch (sensorType) {
							case 1:
								listener.onPrimarySample(sample);
								break;
							case 2:
								listener.onSecondarySample(sample);
								break;
							case 3:
								listener.onTertiarySample(sample);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("SensorDataService", e);
						}
					}
				}
				// The pending queue is iterated after the listeners, under its own lock, and its
				// entries are not removed.
				synchronized (pendingQueue) {
					Iterator<Object> iterator = pendingQueue.iterator();
					while (iterator.hasNext()) {
						try {
							iterator.next();
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("SensorDataService", e);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Handles timer callbacks.
	 */
	static final class FlushDispatcher implements PeriodicTimer.TimerCallback {
		
		/**
		 * The owning service.
		 */
		SensorService owner;
		
		/**
		 * Always 4.
		 */
		int sensorType;
		
		FlushDispatcher(SensorService owner) {
			this.owner = owner;
			this.sensorType = 4;
		}
		
		@Override
		public void flush() {
			final SensorService owner = this.owner;
			final Queue<SensorListener> sampleListeners = owner != null ? owner.sampleListeners : null;
			final Queue<Object> pendingQueue = owner != null ? owner.pendingQueue : null;
			// Same guard as SampleDispatcher: after release() owner is null and the flush does
			// nothing.
			if ((owner != null) && (sampleListeners != null) && (pendingQueue != null)) {
				synchronized (sampleListeners) {
					for (SensorListener listener : sampleListeners) {
						try {
							"broadcasting to ".concat(listener.getClass().getName());
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("SensorDataService", e);
						}
					}
				}
				synchronized (pendingQueue) {
					Iterator<Object> iterator = pendingQueue.iterator();
					while (iterator.hasNext()) {
						try {
							iterator.next();
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("SensorDataService", e);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Receives averaged sensor samples.
	 */
	public interface SensorListener {
		
		/**
		 * Called with an averaged primary sample.
		 */
		public void onPrimarySample(AccelSample sample);
		
		/**
		 * Called with an averaged secondary sample.
		 */
		public void onSecondarySample(AccelSample sample);
		
		/**
		 * Called with an averaged tertiary sample.
		 */
		public void onTertiarySample(AccelSample sample);

	}
	
	/**
	 * Registers for service updates.
	 */
	public interface SensorUpdateListener {
		
		/**
		 * Called when the service starts/stops.
		 */
		public void onSensorUpdate();
		
	}
	
	/**
	 * Primary sensor availability. -1=undefined, 0=false, 1=true
	 */
	int primaryAvailability = -1;
	
	/**
	 * Secondary sensor availability. -1=undefined, 0=false, 1=true
	 */
	int secondaryAvailability = -1;
	
	/**
	 * Tertiary sensor availability. -1=undefined, 0=false, 1=true
	 */
	int tertiaryAvailability = -1;
	
	/**
	 * Quaternary sensor availability. -1=undefined, 0=false, 1=true
	 */
	int quaternaryAvailability = -1;
	
	/**
	 * Dispatches averaged primary samples.
	 */
	SampleDispatcher primaryDispatcher = new SampleDispatcher(this, 1);
	
	/**
	 * Dispatches averaged secondary samples.
	 */
	SampleDispatcher secondaryDispatcher = new SampleDispatcher(this, 2);
	
	/**
	 * Dispatches averaged tertiary samples.
	 */
	SampleDispatcher tertiaryDispatcher = new SampleDispatcher(this, 3);
	
	/**
	 * Handles timer callbacks.
	 */
	FlushDispatcher flushDispatcher = new FlushDispatcher(this);
	
	/**
	 * Pending items, iterated after each broadcast.
	 */
	Queue<Object> pendingQueue = new ConcurrentLinkedQueue<Object>();
	
	/**
	 * Listens for averaged samples.
	 */
	public Queue<SensorListener> sampleListeners = new ConcurrentLinkedQueue<SensorListener>();
	
	/**
	 * Notified when the service starts or stops.
	 */
	Queue<SensorUpdateListener> sensorUpdateListeners = new ConcurrentLinkedQueue<SensorUpdateListener>();
	
	@Override
	protected final void start(Map<String, Object> params) {
		final SampleDispatcher primaryDispatcher = this.primaryDispatcher;
		final SampleDispatcher secondaryDispatcher = this.secondaryDispatcher;
		final SampleDispatcher tertiaryDispatcher = this.tertiaryDispatcher;
		final FlushDispatcher flushDispatcher = this.flushDispatcher;
		// The dispatchers are null only after release(); then start registers no averagers.
		if ((primaryDispatcher != null) && (secondaryDispatcher != null) && (tertiaryDispatcher != null) && (flushDispatcher != null)) {		
			// Each averager is created only for sensors reported available, and a fresh averager
			// is built on every start.
			if (isPrimaryAvailable()) {
				handlePrimarySamples(new SampleAverager(primaryDispatcher));
			}
			if (isSecondaryAvailable()) {
				handleSecondarySamples(new SampleAverager(secondaryDispatcher));
			}
			if (isTertiaryAvailable()) {
				handleTertiarySamples(new SampleAverager(tertiaryDispatcher));
			}
		}
	}
	
	/**
	 * Registers primary sampling with the given averager.
	 * 
	 * @return true for success.
	 */
	public abstract boolean handlePrimarySamples(SampleAverager averager);
	
	@Override
	public final void attach(T components) {
	}
	
	@Override
	protected final void release() {
		final SampleDispatcher primaryDispatcher = this.primaryDispatcher;
		if (primaryDispatcher != null) {
			// Clearing owner detaches each dispatcher, so averagers still holding one stop
			// reaching this service.
			primaryDispatcher.owner = null;
			this.primaryDispatcher = null;
		}
		final SampleDispatcher secondaryDispatcher = this.secondaryDispatcher;
		if (secondaryDispatcher != null) {
			secondaryDispatcher.owner = null;
			this.secondaryDispatcher = null;
		}
		final SampleDispatcher tertiaryDispatcher = this.tertiaryDispatcher;
		if (tertiaryDispatcher != null) {
			tertiaryDispatcher.owner = null;
			this.tertiaryDispatcher = null;
		}
		final FlushDispatcher flushTimer = this.flushDispatcher;
		if (flushTimer != null) {
			flushTimer.owner = null;
			this.flushDispatcher = null;
		}
		final Queue<Object> pendingQueue = this.pendingQueue;
		if (pendingQueue != null) {
			pendingQueue.clear();
			this.pendingQueue = null;
		}
		final Queue<SensorListener> sampleListeners = this.sampleListeners;
		if (sampleListeners != null) {
			sampleListeners.clear();
			this.sampleListeners = null;
		}
		final Queue<SensorUpdateListener> sensorUpdateListeners = this.sensorUpdateListeners;
		if (sensorUpdateListeners != null) {
			sensorUpdateListeners.clear();
			this.sensorUpdateListeners = null;
		}
		onReset();
	}
	
	/**
	 * Called from {@link #onStop(Map)}.
	 */
	@Override
	protected final void stop(Map<String, Object> params) {
		// Each sensor stream is stopped; the sensor listener goes when the last one has stopped.
		stopPrimarySamples();
		stopSecondarySamples();
		stopTertiarySamples();
		stopPressureSamples();
	}
	
	/**
	 * Registers secondary sampling with the given averager.
	 * 
	 * @return true for success.
	 */
	public abstract boolean handleSecondarySamples(SampleAverager averager);

	/**
	 * Registers tertiary sampling with the given averager.
	 * 
	 * @return true for success.
	 */
	public abstract boolean handleTertiarySamples(SampleAverager averager);
	
	protected abstract void stopPrimarySamples();
	
	protected abstract void stopSecondarySamples();
	
	protected abstract void stopTertiarySamples();
	
	protected abstract void stopPressureSamples();
	
	/**
	 * Availability is queried once and cached as 0 or 1; later calls never ask isPrimarySupported
	 * again.
	 */
	public final boolean isPrimaryAvailable() {
		if (primaryAvailability == -1) {
			primaryAvailability = isPrimarySupported() ? 1 : 0;
		}
		return primaryAvailability == 1;
	}

	/**
	 * @return true if primary sensors are available.
	 */
	public abstract boolean isPrimarySupported();

	/**
	 * Cached after the first query, like primary availability.
	 */
	public final boolean isSecondaryAvailable() {
		if (secondaryAvailability == -1) {
			secondaryAvailability = isSecondarySupported() ? 1 : 0;
		}
		return secondaryAvailability == 1;
	}
	
	/**
	 * @return true if secondary sensors are available.
	 */
	public abstract boolean isSecondarySupported();

	/**
	 * Cached after the first query, like primary availability.
	 */
	public final boolean isTertiaryAvailable() {
		if (tertiaryAvailability == -1) {
			tertiaryAvailability = isTertiarySupported() ? 1 : 0;
		}
		return tertiaryAvailability == 1;
	}
	
	/**
	 * @return true if tertiary sensors are available.
	 */
	public abstract boolean isTertiarySupported();
	
	@Override
	public final void onStart(Map<String, Object> params) {
		final Queue<SensorUpdateListener> sensorUpdateListeners = this.sensorUpdateListeners;
		if (sensorUpdateListeners != null) {
			// start registers the averagers before update listeners are told the service started.
			start(params);
			synchronized (sensorUpdateListeners) {
				for (SensorUpdateListener listener : sensorUpdateListeners) {
					try {
						listener.onSensorUpdate();
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionLogger.logException("SensorDataService", e);
					}
				}
			}
		}
	}

	@Override
	public final void onStop(Map<String, Object> params) {
		final Queue<SensorListener> sampleListeners = this.sampleListeners;
		final Queue<SensorUpdateListener> sensorUpdateListeners = this.sensorUpdateListeners;
		if (sampleListeners != null && sensorUpdateListeners != null) {
			stop(params);
			// Sample listeners are dropped on every stop, so they must register again after the
			// next start.
			sampleListeners.clear();
			synchronized (sensorUpdateListeners) {
				for (SensorUpdateListener listener : sensorUpdateListeners) {
					try {
						listener.onSensorUpdate();
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionLogger.logException("SensorDataService", e);
					}
				}
			}
		}
	}
	
	/**
	 * Called when the sensor service is cleared.
	 */
	public void onReset() {
	}
	
}
