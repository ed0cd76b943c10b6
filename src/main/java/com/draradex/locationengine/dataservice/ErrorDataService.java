package com.draradex.locationengine.dataservice;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.ErrorReport;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Dispatches error reports to its listeners.
 * 
 * @hide
 */
public final class ErrorDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  /**
   * Listens for error reports
   * 
   * @hide
   */
  public interface ErrorListener {
    /**
     * Called when an error is dispatched
     * 
     * @param errorReport
     *          the error report
     */
    abstract void onError(ErrorReport errorReport);
  }

  /**
   * Public and nulled on release, so outside code must check for null before using it.
   */
  public Queue<ErrorListener> listeners = new ConcurrentLinkedQueue<ErrorListener>();

  /**
   * 
   * {@inheritDoc}
   */
  @Override
  protected final void onEvent(Map<String, Object> temp) {
    // no op
  }

  /**
   * 
   * {@inheritDoc}
   */
  @Override
  protected final void onEventStopped(Map<String, Object> temp) {
    // no op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(T context) {
    // no op
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void release() {
    Queue<ErrorListener> listeners = this.listeners;
    if (listeners != null) {
      listeners.clear();
      // After release dispatchError does nothing, as the queue is null.
      this.listeners = null;
    }
  }

  /**
   * Notify all listeners of the error
   * 
   * @param errorReport
   *          the error report
   */
  public final void dispatchError(ErrorReport errorReport) {
    final Queue<ErrorListener> listeners = this.listeners;

    if (listeners != null) {
      synchronized (listeners) {
        // A throwing listener is logged and the rest still receive the report.
        for (ErrorListener l : listeners) {
          try {
            l.onError(errorReport);
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException("ErrorDataService", x);
          }
        }
      }
    }
  }
}
