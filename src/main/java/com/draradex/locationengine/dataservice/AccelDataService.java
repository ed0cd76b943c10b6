package com.draradex.locationengine.dataservice;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.AccelSample;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base-class for implementing accelerometer data services. Implementations
 * start and stop the sensor; averaged samples are delivered through a
 * {@link SampleAverager}.
 * 
 * @hide
 */
public abstract class AccelDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  /**
   * Receives the averaged samples for the owning service.
   * 
   * @hide
   */
  final static class ListenerAdapter implements SampleAverager.SampleListener {

    /** the accel publishing service */
    AccelDataService owner;

    /**
     * bind this adapter to the accel publisher
     * 
     * @param owner
     */
    ListenerAdapter(AccelDataService owner) {
      this.owner = owner;
    }

    @Override
    public final void onAveragedSample(AccelSample accelSample) {
      final AccelDataService owner = this.owner;
      // Each queue is read once; release nulls them, and a null owner or queue skips the whole
      // callback.
      final Queue<Object> qs = owner != null ? owner.samples : null;
      final Queue qp = owner != null ? owner.pending : null;

      if (owner != null && qs != null && qp != null) {
        // The walks only advance the iterators; no listener receives the sample here.
        synchronized (qs) {
          final Iterator<Object> iThermistor = qs.iterator();
          while (iThermistor.hasNext()) {
            try {
              iThermistor.next();
            } catch (Exception x) {
              x.printStackTrace();
              ExceptionLogger.logException("AccelDataService", x);
            }
          }
        }

        synchronized (qp) {
          final Iterator ip = qp.iterator();
          while (ip.hasNext()) {
            try {
              ip.next();
            } catch (Exception x) {
              x.printStackTrace();
              ExceptionLogger.logException("AccelDataService", x);
            }
          }
        }
      }
    }
  };

  /**
   * Notified when the service starts and when it stops.
   * 
   * @hide
   */
  public interface SampleListener {
    /**
     * Called when the service has started or stopped.
     */
    abstract void onSample();
  }

  /** whether the sensor is supported: -1 unknown, 1 yes, 0 no */
  int state = -1;

  /** the listener handed to the sample averager */
  ListenerAdapter listener = new ListenerAdapter(this);

  /** sample listeners */
  Queue<Object> samples = new ConcurrentLinkedQueue<Object>();

  /** queue of lifecycle listeners (observers) */
  Queue<SampleListener> observers = new ConcurrentLinkedQueue<SampleListener>();

  /** further sample listeners */
  Queue<Object> pending = new ConcurrentLinkedQueue<Object>();

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void onEvent(Map<String, Object> config) {
    final ListenerAdapter listener = this.listener;

    if (listener != null) {
      // ask for support only once
      if (this.state == -1) {
        // Stays 0 for good once unsupported; the sensor is then never started.
        this.state = this.isSupported() ? 1 : 0;
      }
      if (this.state == 1) {
        // A fresh averager is made on every start, wrapping the shared adapter so samples route
        // back to this service.
        this.startSensor(new SampleAverager(listener));
      }
    }
  }

  /**
   * Start listening to sensor events.
   * 
   * @param listener
   *          the averager that receives the sensor values
   * @return true if the sensor was started, else false
   */
  public abstract boolean startSensor(SampleAverager listener);

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(T context) {
    // no-op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void release() {
    final ListenerAdapter listener = this.listener;
    if (listener != null) {
      // Cutting the adapter's owner makes averagers that outlive the release deliver nothing.
      listener.owner = null;
      this.listener = null;
    }

    final Queue<Object> thermistors = this.samples;
    if (thermistors != null) {
      thermistors.clear();
      this.samples = null;
    }

    final Queue<SampleListener> observers = this.observers;
    if (observers != null) {
      observers.clear();
      this.observers = null;
    }

    final Queue<Object> pending = this.pending;
    if (pending != null) {
      pending.clear();
      this.pending = null;
    }

    // Subclass cleanup runs after all queues are gone, so it must not rely on them.
    this.onCleanup();
  }

  /**
   * Starts the sensor (when supported) and notifies the lifecycle listeners.
   * 
   * @param params
   *          optional initialization parameters
   */
  @Override
  public final void onStart(Map<String, Object> params) {
    final Queue<SampleListener> observers = this.observers;

    if (observers != null) {
      // The sensor starts before observers are told, and observers are told even when the sensor
      // is unsupported.
      this.onEvent(params);

      // dispatch the starting lifecycle event
      synchronized (observers) {
        Iterator<SampleListener> observerIt = observers.iterator();
        while (observerIt.hasNext()) {
          try {
            SampleListener observer = observerIt.next();
            observer.onSample();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("AccelDataService", x);
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void onEventStopped(Map<String, Object> config) {
    this.stopSampling();
  }

  /**
   * True if this sensor is supported.
   * 
   * @return true if this sensor is supported, else false
   */
  public abstract boolean isSupported();

  /**
   * Override to cleanup post processors attached to your sensor
   */
  public void onCleanup() {
    // no-op
  }

  /**
   * Stops sampling, clears the sample listeners and notifies the lifecycle
   * listeners.
   */
  @Override
  public final void onStop(Map<String, Object> config) {
    final Queue<Object> thermistors = this.samples;
    final Queue<SampleListener> observers = this.observers;

    // After release both queues are null, so a late stop does nothing.
    if (thermistors != null && observers != null) {
      this.stopSampling();
      // Stopping clears the sample listeners, so callers must add them again after a restart.
      thermistors.clear();

      // dispatch the stopping lifecycle event
      synchronized (observers) {
        Iterator<SampleListener> observerIt = observers.iterator();
        while (observerIt.hasNext()) {
          try {
            SampleListener observer = observerIt.next();
            observer.onSample();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("AccelDataService", x);
          }
        }
      }
    }
  }

  /**
   * Stop listening to sensor events.
   */
  public abstract void stopSampling();
}
