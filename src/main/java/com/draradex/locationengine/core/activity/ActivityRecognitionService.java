/*
 * Recognizes activity in repeating cycles. Each cycle, started by message 0, resets a three-slot
 * window buffer and subscribes to the ActivityDataService for updates and timeouts. On the third
 * update, the windows pass through the MotionFilter chain into a single ActivityEvent; WALKING and
 * HOLDING entries are added that mirror ON_FOOT and TILTING, and the event goes to every
 * ActivityResultListener. The service then unsubscribes and schedules the next cycle, which runs
 * at once while windowCount is positive and otherwise after 5000 ms. A timeout ends the cycle the
 * same way with a count of 0. onAttach wires the executors, filters and services, onActivate
 * acquires the wake lock and starts them, and onDeactivate stops them.
 */
package com.draradex.locationengine.core.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.activity.model.ActivityProbability;
import com.draradex.locationengine.activity.filter.MotionFilter;
import com.draradex.locationengine.activity.filter.TransportModeFilter;
import com.draradex.locationengine.activity.filter.WindowMotionFilter;
import com.draradex.locationengine.activity.ActivityDataService;
import com.draradex.locationengine.core.concurrent.MessageService;
import com.draradex.locationengine.core.concurrent.SerialExecutor;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActivityRecognitionService
  extends MessageService
  implements ActivityDataService.ActivityUpdateListener, ActivityDataService.ActivityTimeoutListener
{
  /**
   * A fresh ArrayList of capacity 3 is created at the start of each cycle; it is null before the
   * first cycle, so updates arriving then are dropped.
   */
  List<ActivityEvent> windows;
  /**
   * The number of follow-up cycles left to run without delay.
   */
  int windowCount;
  /**
   * Counts the updates received in the current cycle; only handleMessage resets it.
   */
  int collectedWindows;
  /**
   * Runs immediate cycles, while threadPool runs delayed ones.
   */
  SerialExecutor scheduler;
  /**
   * Filters run in insertion order, TransportModeFilter first and then WindowMotionFilter.
   */
  List<MotionFilter> processors = new ArrayList();
  public Queue<ActivityResultListener> listeners2 = new ConcurrentLinkedQueue();
  ActivityDataService recognizer;
  WakeLockDataService tracer;
  /**
   * Calls handleMessage(0, null) on whichever executor runs it.
   */
  Runnable updateTask;
  TaskScheduler threadPool;
  
  public ActivityRecognitionService()
  {
    super("LocationEngineActivityService");
  }
  
  /**
   * Does nothing if any dependency is null, as before onAttach or after release, and in that case
   * the wake lock is not released. For example, if the filters leave the count alone, starting at
   * 2 runs two immediate cycles (2 becomes 1, then 1 becomes 0) before one delayed by 5000 ms.
   */
  private void scheduleWindowUpdate(int paramInt)
  {
    TaskScheduler localTaskScheduler = this.threadPool;
    SerialExecutor localSerialExecutor = this.scheduler;
    Runnable localRunnable = this.updateTask;
    WakeLockDataService localWakeLockDataService = this.tracer;
    if ((localTaskScheduler == null) || (localSerialExecutor == null) || (localRunnable == null) || (localWakeLockDataService == null)) {
      return;
    }
    this.windowCount = paramInt;
    // While windows remain the next one runs at once, otherwise after a 5 s delay.
    if (this.windowCount == 0)
    {
      new StringBuilder("numActivityWindows=").append(this.windowCount).append(",delayTime=5000");
      localTaskScheduler.schedule(localRunnable, 5000L);
    }
    else
    {
      this.windowCount -= 1;
      new StringBuilder("numActivityWindows=").append(this.windowCount).append(",delayTime=0");
      localSerialExecutor.execute(localRunnable);
    }
    // The wake lock is released only after the next cycle has been queued.
    localWakeLockDataService.release("LocationEngineActivityService");
  }
  
  /**
   * Unsubscribes from both updates and timeouts but does not deactivate the data service.
   */
  private void removeFromQueue()
  {
    ActivityDataService localActivityDataService = this.recognizer;
    if (localActivityDataService == null) {
      return;
    }
    localActivityDataService.removeActivityListener(this);
    
    Queue localQueue = localActivityDataService.timeoutListeners;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue)
    {
      CollectionUtils.remove(localQueue, this);
      return;
    }
  }
  
  @Override
  public final void onActivityTimeout()
  {
    removeFromQueue();
    // A timeout ends the cycle with no result and a count of 0, so the next cycle is delayed by
    // 5000 ms.
    scheduleWindowUpdate(0);
  }
  
  @Override
  public final void onActivityUpdate(ActivityEvent paramActivityEvent)
  {
    List<ActivityEvent> localList = this.windows;
    if (localList == null) {
      return;
    }
    localList.add(paramActivityEvent);
    this.collectedWindows += 1;
    // Only the third update triggers processing; since the counter resets only in handleMessage, a
    // fourth update in the same cycle would make the count 4 and be skipped.
    if (this.collectedWindows != 3) {
      return;
    }
    ActivityEvent localActivityEvent = new ActivityEvent();
    List<MotionFilter> localProcessors = this.processors;
    if (localProcessors != null)
    {
      // The event is seeded with the current count before filtering, and the value it ends with
      // decides how the next cycle is scheduled.
      localActivityEvent.windowCount = this.windowCount;
      int i = localProcessors.size();
      int j = 0;
      while (j < i)
      {
        // Every filter reads the same list of windows and writes into the same event.
        localProcessors.get(j).filter(localList, localActivityEvent);
        j += 1;
      }
    }
    TreeSet<ActivityProbability> localProbabilities = localActivityEvent.probabilities;
    if ((localProbabilities != null ? localProbabilities.size() : 0) > 0)
    {
      ActivityProbability localOnFoot = null;
      ActivityProbability localTilting = null;
      // The loop stops as soon as both types are found; the last ON_FOOT or TILTING entry seen
      // before that point is the one mirrored.
      for (ActivityProbability localProbability : localProbabilities)
      {
        ActivityType localType = localProbability.type;
        if (localType == ActivityType.ON_FOOT) {
          localOnFoot = localProbability;
        } else if (localType == ActivityType.TILTING) {
          localTilting = localProbability;
        }
        if ((localOnFoot != null) && (localTilting != null)) {
          break;
        }
      }
      if (localOnFoot != null)
      {
        // Entries are added only after iteration has finished, because adding to a TreeSet while
        // iterating it would break the iterator; an entry the set's ordering treats as equal to an
        // existing one is not added.
        ActivityProbability localActivityProbability = new ActivityProbability();
        localActivityProbability.type = ActivityType.WALKING;
        localActivityProbability.probability = localOnFoot.probability;
        localActivityProbability.confidence = localOnFoot.confidence;
        localProbabilities.add(localActivityProbability);
      }
      if (localTilting != null)
      {
        ActivityProbability localActivityProbability = new ActivityProbability();
        localActivityProbability.type = ActivityType.HOLDING;
        localActivityProbability.probability = localTilting.probability;
        localActivityProbability.confidence = localTilting.confidence;
        localProbabilities.add(localActivityProbability);
      }
    }
    Queue<ActivityResultListener> localListeners = this.listeners2;
    if (localListeners != null)
    {
      synchronized (localListeners)
      {
        Iterator<ActivityResultListener> localIterator = localListeners.iterator();
        while (localIterator.hasNext())
        {
          try
          {
            localIterator.next().onActivityResult(localActivityEvent);
          }
          catch (Exception localException)
          {
            // A failing listener is printed and passed to ExceptionLogger under the
            // "LocationEngineActivityService" tag, and the remaining listeners still receive the
            // event.
            ThrowableExtension.printStackTrace(localException);
            ExceptionLogger.logException("LocationEngineActivityService", localException);
          }
        }
      }
    }
    // Unsubscribing before scheduling means the next cycle's handleMessage subscribes again from
    // scratch.
    removeFromQueue();
    scheduleWindowUpdate(localActivityEvent.windowCount);
  }
  
  @Override
  protected final void handleMessage(int paramInt, Object paramObject)
  {
    if (paramInt != 0) {
      return;
    }
    ActivityDataService localActivityDataService = this.recognizer;
    if (localActivityDataService == null) {
      return;
    }
    // Window state is reset before subscribing, so the first update of the new cycle is counted
    // from 1.
    this.collectedWindows = 0;
    this.windows = new ArrayList(3);
    
    Queue localActivityListeners = localActivityDataService.activityListeners;
    if (localActivityListeners != null)
    {
      synchronized (localActivityListeners)
      {
        // The data service is activated only when this service becomes the head of its activity
        // listener queue.
        if ((CollectionUtils.add(localActivityListeners, this)) && (localActivityListeners.peek() == this)) {
          localActivityDataService.activate();
        }
      }
    }
    Queue localTimeoutListeners = localActivityDataService.timeoutListeners;
    if (localTimeoutListeners == null) {
      return;
    }
    synchronized (localTimeoutListeners)
    {
      CollectionUtils.add(localTimeoutListeners, this);
      return;
    }
  }
  
  @Override
  protected final void onActivate(Map paramMap)
  {
    // Does nothing unless the wake lock service and both executors exist.
    WakeLockDataService localWakeLockDataService = this.tracer;
    TaskScheduler localTaskScheduler = this.threadPool;
    SerialExecutor localSerialExecutor = this.scheduler;
    if ((localWakeLockDataService == null) || (localTaskScheduler == null) || (localSerialExecutor == null)) {
      return;
    }
    localWakeLockDataService.acquire("LocationEngineActivityService");
    List<MotionFilter> localProcessors = this.processors;
    if (localProcessors != null)
    {
      // Each cycle chain starts from a count of 0, and every filter is reset before the executors
      // start.
      this.windowCount = 0;
      int i = localProcessors.size();
      int j = 0;
      while (j < i)
      {
        localProcessors.get(j).reset();
        j += 1;
      }
    }
    localTaskScheduler.start();
    localSerialExecutor.activate();
    start();
  }
  
  @Override
  public final void onAttach(ServiceContext paramServiceContext)
  {
    // The cast requires an EngineContext; any other ServiceContext throws ClassCastException.
    EngineContext paramEngineContext = (EngineContext)paramServiceContext;
    ThreadPoolFactory localThreadPoolFactory = paramEngineContext.components.threadPools;
    this.threadPool = localThreadPoolFactory.createScheduler("activityDataUpdateThreadPool");
    this.scheduler = localThreadPoolFactory.createSerialExecutor("activityDataUpdateNowThreadPool");
    this.updateTask = new Runnable()
    {
      public final void run()
        {
          ActivityRecognitionService.this.handleMessage(0, null);
        }
    };
    this.processors.add(new TransportModeFilter(paramEngineContext));
    this.processors.add(new WindowMotionFilter(paramEngineContext));
    this.recognizer = paramEngineContext.activityData;
    this.tracer = paramEngineContext.components.wakeLock;
  }
  
  @Override
  protected final void onDeactivate(Map paramMap)
  {
    Queue<ActivityResultListener> localObject = this.listeners2;
    TaskScheduler localTaskScheduler = this.threadPool;
    SerialExecutor localSerialExecutor = this.scheduler;
    WakeLockDataService localWakeLockDataService = this.tracer;
    // Does nothing unless the listener queue, both executors and the wake lock service are all
    // present; after release() some of these are null.
    if ((localObject == null) || (localTaskScheduler == null) || (localSerialExecutor == null) || (localWakeLockDataService == null)) {
      return;
    }
    // Result listeners are dropped first, so a cycle that is still running delivers to no one.
    localObject.clear();
    removeFromQueue();
    localTaskScheduler.stop();
    localSerialExecutor.deactivate();
    localWakeLockDataService.release("LocationEngineActivityService");
  }
  
  @Override
  protected final void release()
  {
    // Every field is set to null so that later calls to scheduleWindowUpdate, onActivate and
    // onDeactivate return at their null checks.
    this.recognizer = null;
    if (this.scheduler != null)
    {
      this.scheduler.shutdown();
      this.scheduler = null;
    }
    if (this.processors != null)
    {
      // Each filter is released and then removed from the list.
      Iterator localIterator = this.processors.iterator();
      while (localIterator.hasNext())
      {
        ((MotionFilter)localIterator.next()).release();
        localIterator.remove();
      }
      this.processors = null;
    }
    if (this.windows != null)
    {
      this.windows.clear();
      this.windows = null;
    }
    if (this.listeners2 != null)
    {
      this.listeners2.clear();
      this.listeners2 = null;
    }
    this.updateTask = null;
    if (this.threadPool != null)
    {
      this.threadPool.shutdown();
      this.threadPool = null;
    }
    this.tracer = null;
  }
  
  /**
   * Receives one combined ActivityEvent per completed cycle of three windows.
   */
  public static abstract interface ActivityResultListener
  {
    public abstract void onActivityResult(ActivityEvent paramActivityEvent);
  }
}
