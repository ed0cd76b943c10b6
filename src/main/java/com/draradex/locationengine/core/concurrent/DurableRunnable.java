package com.draradex.locationengine.core.concurrent;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.Disposable;

/**
 * Wraps some {@link Runnable} so that it only runs when the backing
 * {@link SerialExecutor} admits it, and hands the executor back once it is
 * done.
 *
 * @hide
 */
public class DurableRunnable implements Disposable, Runnable {

  @Override
  public final void dispose() {
    // Dropping the references makes any later run or callback take the missing-pool branch and do
    // nothing.
    this.threadPool = null;
    this.command = null;
    this.payload = null;
  }

  SerialExecutor threadPool;

  Runnable command;

  Object payload;

  /**
   * Create a new durable runnable
   *
   * @param threadPool
   *          the thread pool from which the parent {@link Runnable} was fetched.
   */
  public DurableRunnable(SerialExecutor threadPool) {
    this.threadPool = threadPool;
  }

  /**
   * Execute the backing {@link Runnable} when the thread pool admits it. Does
   * nothing when the thread pool or the backing {@link Runnable} is missing.
   */
  @Override
  public final void run() {
    SerialExecutor threadPool = this.threadPool;
    Runnable command = this.command;

    // Both the pool and the command are needed; disposed or unfilled wrappers fall through without
    // running.
    if (threadPool != null && command != null) {
      try {
        // The command runs only if the pool admits this wrapper, and end is paired with every
        // successful begin through finally, even when the command throws.
        if (threadPool.begin(this)) {
          try {
            command.run();
          } finally {
            threadPool.end(this);
          }
        }
      } catch (Exception x) {
        x.printStackTrace();
        ExceptionLogger.logException("DurableThreadPoolRunnable", x);
      }
    } else {
      if (threadPool != null) {
        // The built strings are never used or logged; these branches have no visible effect.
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
