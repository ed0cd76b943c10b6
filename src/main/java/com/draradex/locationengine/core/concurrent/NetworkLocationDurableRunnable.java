package com.draradex.locationengine.core.concurrent;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.model.LocationSample;

/**
 * Casts the backing {@link Runnable} as {@link LocationCallback} so that the
 * location calls go through the thread pool like {@link #run()} does.
 *
 * @hide
 */
public final class NetworkLocationDurableRunnable extends DurableRunnable implements LocationCallback {

  /**
   * Create a new network location durable runnable
   *
   * @param threadPool
   *          the thread pool from which the parent {@link Runnable} was fetched.
   */
  public NetworkLocationDurableRunnable(SerialExecutor threadPool) {
    super(threadPool);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onLocationResult(LocationSample locationSample) {
    SerialExecutor threadPool = this.threadPool;
    // The command must implement LocationCallback; any other Runnable makes this cast throw
    // ClassCastException outside the try.
    LocationCallback command = (LocationCallback) this.command;

    if (threadPool != null && command != null) {
      try {
        // Same admission rule as run: the callback fires only if begin admits this wrapper, and
        // end is always paired with it.
        if (threadPool.begin(this)) {
          try {
            command.onLocationResult(locationSample);
          } finally {
            threadPool.end(this);
          }
        }
      } catch (Exception x) {
        x.printStackTrace();
        ExceptionLogger.logException("NetworkLocationDurableThreadPoolRunnable", x);
      }
    } else {
      if (threadPool != null) {
        // These strings are built and discarded, with no visible effect.
        new StringBuilder().append("runnable=").append(this.hashCode()).append("|threadPool=").append(threadPool.name);
      } else {
        new StringBuilder().append("runnable=").append(this.hashCode()).append("|threadPool=null");
      }
      if (command == null) {
        new StringBuilder().append("runnable=").append(this.hashCode()).append("|command=null");
      }
    }
  }
}
