/*
 * A ConfigChange whose component is an ActivityStateMachine built from the engine context. On
 * creation the module subscribes itself to that machine. Each activity event the machine reports
 * is then passed on to this module's own ActivityListener queue. releaseListeners empties and
 * drops that queue, after which incoming events are ignored.
 */
package com.draradex.locationengine.core.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ConfigChange;
import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.activity.state.ActivityStateMachine;
import com.draradex.locationengine.core.component.NamedComponent;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActivityDataModule
  extends ConfigChange
  implements ActivityStateMachine.ActivityListener
{
  /**
   * Subscribers that get onActivityChanged for each update; the field is null after
   * releaseListeners.
   */
  public Queue<ActivityListener> listeners = new ConcurrentLinkedQueue();
  
  public ActivityDataModule(EngineContext paramEngineContext)
  {
    super(paramEngineContext);
  }
  
  /**
   * If the machine's listener queue is null, the machine is returned without this module
   * subscribed to it.
   */
  private ActivityStateMachine createModule(EngineContext paramEngineContext)
  {
    ActivityStateMachine localActivityStateMachine = new ActivityStateMachine(paramEngineContext);
    Queue localQueue = localActivityStateMachine.listeners;
    if (localQueue == null) {
      return localActivityStateMachine;
    }
    synchronized (localQueue)
    {
      // The add is done under the queue's lock so it does not race with other code that
      // synchronizes on the same queue.
      CollectionUtils.add(localQueue, this);
      return localActivityStateMachine;
    }
  }
  
  @Override
  protected final NamedComponent createComponent(DetectionContext paramDetectionContext)
  {
    // The cast requires an EngineContext; any other DetectionContext throws ClassCastException.
    return createModule((EngineContext)paramDetectionContext);
  }
  
  @Override
  protected final void releaseListeners()
  {
    if (this.listeners != null)
    {
      this.listeners.clear();
      this.listeners = null;
    }
  }
  
  @Override
  public final void onActivityUpdate(ActivityEvent paramActivityEvent)
  {
    Queue<ActivityListener> localQueue = this.listeners;
    if (localQueue == null) {
      return;
    }
    // Every listener receives the same event object, in queue order, while the queue lock is held.
    synchronized (localQueue)
    {
      Iterator<ActivityListener> localIterator = localQueue.iterator();
      while (localIterator.hasNext())
      {
        try
        {
          localIterator.next().onActivityChanged(paramActivityEvent);
        }
        catch (Exception localException)
        {
          // An exception from one listener is printed and passed to ExceptionLogger under the
          // "LocationEngineActivityModule" tag, and the remaining listeners still run.
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngineActivityModule", localException);
        }
      }
    }
  }
  
  public static abstract interface ActivityListener
  {
    public abstract void onActivityChanged(ActivityEvent paramActivityEvent);
  }
}
