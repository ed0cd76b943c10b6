/*
 * Keeps a charging state that is -1 until first set, then 1 or 0, and walks the listener queue
 * only when that state is first set or changes. onStart reads isCharging, passes it to
 * setCharging, then calls onEvent. release drops the owner reference and the listener queue, then
 * calls onCleanup; after that, setCharging does nothing because the queue is null.
 */
package com.draradex.locationengine.dataservice;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tracks the charging state and walks the listeners when it changes.
 * 
 * @hide
 */
public abstract class BatteryDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  public final void setCharging(boolean isCharging) {
    final Queue<Object> listeners = this.listeners;
    if (listeners != null) {
      // The first call passes because the state is still -1; later calls pass only on a change.
      // For example, state 1 with isCharging false passes, while state 1 with true does not.
      if (this.chargingState == -1 || (this.chargingState == 1) != isCharging) {
        // The new state is stored before the listeners are walked.
        this.chargingState = isCharging ? 1 : 0;
        synchronized (listeners) {
          Iterator<Object> it = listeners.iterator();
          while (it.hasNext()) {
            // An exception at one step is logged, and the walk goes on to the rest.
            try {
              it.next();
            } catch (Exception x) {
              x.printStackTrace();
              ExceptionLogger.logException("BatteryDataService", x);
            }
          }
        }
      }
    }
  }

  int batteryLevel = -1;

  /** -1 unknown, 1 charging, 0 not charging */
  int chargingState = -1;

  ServiceRef ownerRef = new ServiceRef(this);

  /**
   * Holds the owning service; dropped on release.
   * 
   * @hide
   */
  static final class ServiceRef {
    BatteryDataService owner;

    ServiceRef(BatteryDataService owner) {
      this.owner = owner;
    }
  }

  Queue<Object> listeners = new ConcurrentLinkedQueue<Object>();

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
    ownerRef = null;

    final Queue<Object> listeners = this.listeners;
    if (listeners != null) {
      listeners.clear();
      // With the queue nulled, later setCharging calls skip both the state update and the walk.
      this.listeners = null;
    }

    this.onCleanup();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onStart(Map<String, Object> params) {
    // On a first start the state is still -1, so this call always walks the listeners before
    // onEvent runs.
    setCharging(isCharging());
    onEvent(params);
  }

  /**
   * True when the device is charging.
   */
  public abstract boolean isCharging();

  /**
   * Override to cleanup
   */
  public void onCleanup() {
    // no-op
  }
}
