/*
 * Holds a listener queue for ground-truth data. attach forwards to onAttach, dispatch walks the
 * queue under its lock, and release empties and drops the queue before calling onReset. Once
 * released, dispatch returns at once because the queue is null.
 */
package com.draradex.locationengine.dataservice;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base-class for ground-truth location data services.
 * 
 * @hide
 */
public abstract class GroundTruthDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  Queue<Object> listeners = new ConcurrentLinkedQueue<Object>();

  /**
   * Called from {@link #attach}.
   */
  public void onAttach(T context) {
    // no-op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(T context) {
    this.onAttach(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void release() {
    final Queue<Object> listeners = this.listeners;
    if (listeners != null) {
      listeners.clear();
      // Nulling the queue makes any later dispatch a no-op.
      this.listeners = null;
    }

    this.onReset();
  }

  /**
   * Called at the end of {@link #release()}.
   */
  public void onReset() {
    // no-op
  }

  /**
   * Walks the registered listeners.
   */
  public final void dispatch() {
    final Queue<Object> listeners = this.listeners;

    if (listeners != null) {
      // The walk holds the queue's lock, so it cannot overlap other code that locks the same
      // queue.
      synchronized (listeners) {
        Iterator<Object> it = listeners.iterator();
        while (it.hasNext()) {
          // An exception at one step is logged, and the walk continues.
          try {
            it.next();
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("LocationGroundTruthDataService", x);
          }
        }
      }
    }
  }
}
