package com.draradex.locationengine.dataservice;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Location service goals:
 * 
 * - broadcast location samples to the location listeners
 * - provide a timeout that drops the location listeners when no location
 * arrives within a minute of starting
 * 
 * @hide
 */
public abstract class LocationDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  /**
   * Listens for location update timeouts
   * 
   * 
   * @hide
   */
  public interface TimeoutListener {
    /**
     * Called when the service timeout occurs
     */
    abstract void onTimeout2();
  }

  public interface LifecycleListener {
    /**
     * Called when the service starts or stops
     */
    abstract void onStateChange2();
  }

  public interface FixListener {
    /**
     * Called after each location broadcast
     */
    abstract void onFix();
  }

  /**
   * Observe location events
   * 
   * 
   * @hide
   */
  public interface LocationListener2 {
    /**
     * Location update s occur here
     * 
     * @param locationSample
     *          location reading
     */
    abstract void onLocation(LocationSample locationSample);
  }

  /**
   * Runs the timeout task when location isn't available
   */
  TaskScheduler timeoutScheduler;

  Runnable timeoutTask;

  /** power management */
  WakeLockDataService wakeLock;

  /** observers of location subscriptions */
  Queue<LocationListener2> locationListeners = new ConcurrentLinkedQueue<LocationListener2>();

  /** observes start and stop */
  Queue<LifecycleListener> startListeners = new ConcurrentLinkedQueue<LifecycleListener>();

  /** observes timeout events */
  Queue<TimeoutListener> timeoutListeners = new ConcurrentLinkedQueue<TimeoutListener>();

  /** the fix signal listeners */
  Queue<FixListener> fixListeners = new ConcurrentLinkedQueue<FixListener>();

  /**
   * Start time of the current run, set in onStart; TTFF is measured from it.
   */
  long fixStartTime;

  /**
   * Time to first fix in milliseconds; -1 until the first location after a start, e.g. fix at 4500
   * ms after start gives 4500.
   */
  long ttff;

  /**
   * Tell all subscribers such and such location data has resolved
   * 
   * @param locationSample
   */
  public final void broadcastLocation(LocationSample locationSample) {
    TaskScheduler scheduler = this.timeoutScheduler;
    Queue<LocationListener2> locationListeners = this.locationListeners;
    Queue<FixListener> fixListeners = this.fixListeners;

    if (scheduler != null && locationListeners != null && fixListeners != null) {
      // timestamp the TTFF before processing updates
      if (this.ttff == -1) {
        // Set only once per start, so later fixes keep the first value.
        this.ttff = System.currentTimeMillis() - this.fixStartTime;
      }

      // Any location cancels the pending timeout, so the timeout fires only when none arrives
      // within a minute.
      scheduler.cancel();

      synchronized (locationListeners) {
        // without location listeners, stop the service and skip the fix listeners
        if (locationListeners.peek() == null) {
          this.stopService();
          return;
        } else {
          final Iterator<LocationListener2> it = locationListeners.iterator();
          while (it.hasNext()) {
            try {
              LocationListener2 l = it.next();
              // The built string is discarded and has no effect.
              new StringBuilder().append("broadcasting to ").append(l.getClass().getName());
              l.onLocation(locationSample);
            } catch (Exception x) {
              x.printStackTrace();
              ExceptionLogger.logException("LocationDataService", x);
            }
          }
        }
      }

      synchronized (fixListeners) {
        for (FixListener initListener : fixListeners) {
          try {
            initListener.onFix();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("LocationDataService", x);
          }
        }
      }
    }
  }

  /**
   * Called from {@link #attach} once the timeout and wake lock are bound.
   */
  public void onAttach(T context) {
    // no-op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(T context) {
    // bind the timeout scheduler
    this.timeoutScheduler = context.getThreadPools()
        .createScheduler("locationUpdateTimeoutThreadPool");

    // initialize this service's single-event timeout
    this.timeoutTask = new Runnable() {
      @Override
      public final void run() {
        final Queue<LocationListener2> locationListeners = LocationDataService.this.locationListeners;
        final Queue<TimeoutListener> timeoutListeners = LocationDataService.this.timeoutListeners;
        if (locationListeners != null && timeoutListeners != null) {
          synchronized (locationListeners) {
            // Removing from the queue being iterated is allowed by ConcurrentLinkedQueue; the last
            // removal stops the service.
            for (LocationListener2 l : locationListeners) {
              // drop each location listener; the service stops once none are left
              removeLocationListener(l);
            }
          }

          synchronized (timeoutListeners) {
            final Iterator<TimeoutListener> it = timeoutListeners.iterator();
            while (it.hasNext()) {
              try {
                TimeoutListener l = it.next();
                new StringBuilder()
                    .append("broadcasting location update timeout=")
                    .append(l.getClass().getName());
                l.onTimeout2();
              } catch (Exception x) {
                x.printStackTrace();
                ExceptionLogger.logException("LocationDataService", x);
              }
            }
          }
        }
      }
    };

    // prepare wake lock controls
    this.wakeLock = context.getWakeLockDataService();

    this.onAttach(context);
  }

  /**
   * Takes the listener out of the location listeners and stops the service
   * when none are left.
   * 
   * @param l
   *          the location listener
   */
  public final void removeLocationListener(LocationListener2 l) {
    // Removal stops the service only if the listener was present and the queue is now empty;
    // removing an absent one does nothing.
    final Queue<LocationListener2> locationListeners = this.locationListeners;

    if (locationListeners != null) {
      synchronized (locationListeners) {
        if (CollectionUtils.remove(locationListeners, l)) {
          if (locationListeners.peek() == null) {
            this.stopService();
          }
        }
      }
    }
  }

  /**
   * Add a timeout listener to this receiver
   * 
   * @param l
   *          the timeout listener
   */
  public final void addTimeoutListener(TimeoutListener l) {
    final Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;

    if (timeoutListeners != null) {
      synchronized (timeoutListeners) {
        CollectionUtils.add(timeoutListeners, l);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void release() {
    final Queue<LocationListener2> locationListeners = this.locationListeners;
    if (locationListeners != null) {
      locationListeners.clear();
      this.locationListeners = null;
    }
    final Queue<LifecycleListener> startListeners = this.startListeners;
    if (startListeners != null) {
      startListeners.clear();
      this.startListeners = null;
    }
    final Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;
    if (timeoutListeners != null) {
      timeoutListeners.clear();
      this.timeoutListeners = null;
    }
    final Queue<FixListener> fixListeners = this.fixListeners;
    if (fixListeners != null) {
      fixListeners.clear();
      this.fixListeners = null;
    }

    // The scheduler is shut down, not just deactivated, so it cannot be restarted after release.
    this.timeoutTask = null;
    final TaskScheduler timeoutScheduler = this.timeoutScheduler;
    if (timeoutScheduler != null) {
      timeoutScheduler.shutdown();
      this.timeoutScheduler = null;
    }
    this.wakeLock = null;
    this.onCleanup();
  }

  /**
   * Puts the listener into the location listeners and starts the service when
   * it is the first one.
   * 
   * @param l
   *          the location listener
   */
  public final void addLocationListener(LocationListener2 l) {
    final Queue<LocationListener2> locationListeners = this.locationListeners;

    if (locationListeners != null) {
      synchronized (locationListeners) {
        // A duplicate add that is refused does not restart the service.
        if (CollectionUtils.add(locationListeners, l)) {
          // Starts only when the new listener is now the head, that is the first one, so later
          // adds do not restart.
          if (locationListeners.peek() == l) {
            this.startService();
          }
        }
      }
    }
  }

  /**
   * Remove a timeout listener from this receiver
   * 
   * @param l
   *          the timeout listener
   */
  public final void removeTimeoutListener(TimeoutListener l) {
    final Queue<TimeoutListener> timeoutListeners = this.timeoutListeners;

    if (timeoutListeners != null) {
      synchronized (timeoutListeners) {
        CollectionUtils.remove(timeoutListeners, l);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onStart(Map<String, Object> context) {
    final WakeLockDataService wakeLock = this.wakeLock;
    final TaskScheduler scheduler = this.timeoutScheduler;
    final Runnable timeoutTask = this.timeoutTask;
    final Queue<LifecycleListener> startListeners = this.startListeners;

    if (wakeLock != null && scheduler != null && timeoutTask != null && startListeners != null) {
      // The wake lock taken here is released only in onStop, and only when all its fields are
      // still set.
      wakeLock.acquire("LocationDataService");

      this.onEvent(context);

      this.fixStartTime = System.currentTimeMillis();
      // Reset so the next broadcast measures a fresh TTFF.
      this.ttff = -1;

      // Activate before scheduling, since the scheduler is deactivated on every stop.
      scheduler.activate();
      // Timeout is 60 seconds in milliseconds, 60 * 1000 = 60000.
      scheduler.schedule(timeoutTask, 60 * 1000);

      synchronized (startListeners) {
        final Iterator<LifecycleListener> it = startListeners.iterator();
        while (it.hasNext()) {
          try {
            LifecycleListener s = it.next();
            s.onStateChange2();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("LocationDataService", x);
          }
        }
      }
    }
  }

  /**
   * True when the location data service is available.
   * 
   * @return true when the location data service can identify the location of
   *         the device
   */
  public abstract boolean isReady();

  /**
   * Called at the end of {@link #release()}.
   */
  public void onCleanup() {
    // no-op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onStop(Map<String, Object> params) {
    TaskScheduler scheduler = this.timeoutScheduler;
    Queue<LocationListener2> locationListeners = this.locationListeners;
    Queue<LifecycleListener> startListeners = this.startListeners;
    WakeLockDataService wakeLock = this.wakeLock;

    if (scheduler != null && locationListeners != null && startListeners != null && wakeLock != null) {
      // Stop order: stop events, deactivate the timeout, drop location listeners, notify, then
      // release the lock last.
      this.onEventStopped(params);

      scheduler.deactivate();

      // Clearing here means a restart needs the location listeners to be added again.
      locationListeners.clear();

      synchronized (startListeners) {
        final Iterator<LifecycleListener> it = startListeners.iterator();
        while (it.hasNext()) {
          try {
            LifecycleListener s = it.next();
            s.onStateChange2();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("LocationDataService", x);
          }
        }
      }

      wakeLock.release("LocationDataService");
    }
  }
}
