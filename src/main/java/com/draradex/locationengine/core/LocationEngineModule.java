/*
 * Connects one bundle of data services to this module and has the bundle point back at it, so the
 * two refer to each other until release. Activation turns on the battery service and adds the
 * module to the error service's listener queue; the error service is only activated when this
 * module is the first listener. Deactivation undoes this, and the error service is only
 * deactivated when the queue is empty after removal. The service callbacks each walk either
 * errorQueue or passiveQueue while holding that queue's lock. release() detaches everything and
 * nulls every queue, so later callbacks return at their null checks.
 */
package com.draradex.locationengine.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.model.ErrorReport;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.dataservice.AccelDataService;
import com.draradex.locationengine.dataservice.BatteryDataService;
import com.draradex.locationengine.dataservice.ErrorDataService;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.dataservice.NetworkLocationService;
import com.draradex.locationengine.dataservice.SensorService;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LocationEngineModule extends LocationService
    implements AccelDataService.SampleListener, ErrorDataService.ErrorListener,
    LocationDataService.LifecycleListener, LocationDataService.FixListener, NetworkLocationService.StateListener,
    NetworkLocationService.LocationListener2, SensorService.SensorUpdateListener {
  /**
   * ConfigChange entries owned by this module; release() calls release() on each one and removes
   * it before dropping the queue.
   */
  public Queue<ConfigChange> pendingTasks = new ConcurrentLinkedQueue();
  /**
   * Walked only by onError.
   */
  Queue<Object> errorQueue = new ConcurrentLinkedQueue();
  /**
   * Holds ModuleListener instances; release() clears it and sets it to null, and no method here
   * walks it.
   */
  public Queue<ModuleListener> listeners = new ConcurrentLinkedQueue();
  /**
   * Walked by onFix, onLocation, onSample, onSensorUpdate, onStateChange and onStateChange2.
   */
  Queue<Object> passiveQueue = new ConcurrentLinkedQueue();
  /**
   * The bundle whose module field points at this instance; release() clears both sides.
   */
  EngineComponents context;
  AccelDataService engine;
  BatteryDataService activityProvider;
  ErrorDataService scheduler;
  LocationDataService sensorProvider;
  NetworkLocationService locationSource;
  SensorService tracer;

  /**
   * Copies each service out of the bundle into a field, then registers this instance as the
   * bundle's module.
   */
  public LocationEngineModule(EngineComponents paramEngineComponents) {
    this.context = paramEngineComponents;
    this.engine = paramEngineComponents.accel;
    this.activityProvider = paramEngineComponents.battery;
    this.scheduler = paramEngineComponents.error;
    this.sensorProvider = paramEngineComponents.location;
    this.locationSource = paramEngineComponents.network;
    this.tracer = paramEngineComponents.sensor;
    paramEngineComponents.module = this;
  }

  @Override
  protected final void onActivate(Map<String, Object> paramMap) {
    // If either service is null, as it is after release(), the call does nothing.
    BatteryDataService localBatteryDataService = this.activityProvider;
    ErrorDataService localErrorDataService = this.scheduler;
    if ((localBatteryDataService == null) || (localErrorDataService == null)) {
      return;
    }
    // The battery service is activated on every call, before the error queue is checked.
    localBatteryDataService.activate();
    Queue localQueue = localErrorDataService.listeners;
    if (localQueue == null) {
      return;
    }
    // Holding the queue's lock keeps add-then-peek atomic with the remove-then-peek in
    // onDeactivate.
    synchronized (localQueue) {
      // The error service is activated only when the add succeeds and this module is now at the
      // head. For example, with an empty queue peek returns this and the service starts; if
      // another listener is already at the head, peek returns that listener and nothing is
      // activated.
      if ((CollectionUtils.add(localQueue, this)) && (localQueue.peek() == this)) {
        localErrorDataService.activate();
      }
      return;
    }
  }

  @Override
  protected final void onDeactivate(Map<String, Object> paramMap) {
    final BatteryDataService localBatteryDataService = this.activityProvider;
    final ErrorDataService localErrorDataService = this.scheduler;
    if ((localBatteryDataService == null) || (localErrorDataService == null)) {
      return;
    }
    // The battery service is deactivated on every call, whatever happens to the error queue
    // afterwards.
    localBatteryDataService.deactivate();
    Queue localQueue = localErrorDataService.listeners;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      // Returns unless the removal succeeded and the queue is now empty, so only the last listener
      // to leave stops the error service. For example, with two listeners, removing this one
      // leaves the other at the head and the service stays active.
      if ((!CollectionUtils.remove(localQueue, this)) || (localQueue.peek() != null)) {
        return;
      }
      localErrorDataService.deactivate();
      return;
    }
  }

  @Override
  public final void onError(ErrorReport error) {
    // After release() errorQueue is null and the error is dropped.
    final Queue<Object> localQueue = this.errorQueue;
    if (localQueue == null) {
      return;
    } else {
      synchronized (localQueue) {
        new StringBuilder("errorData = ").append(error);
        Iterator<Object> iterator = localQueue.iterator();
        // An exception on one step is printed and passed to ExceptionLogger.logException under the
        // "LocationEngine" tag, and the walk goes on to the next element.
        while (iterator.hasNext()) try {
          iterator.next();
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          ExceptionLogger.logException("LocationEngine", e);
        }
      }
    }
  }

  @Override
  public final void onFix() {
    Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      // With an empty queue the method returns before creating an iterator.
      if (localQueue.peek() == null) {
        return;
      }
      Iterator<Object> localIterator = localQueue.iterator();
      while (localIterator.hasNext()) {
        try {
          localIterator.next();
        } catch (Exception localException) {
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngine", localException);
        }
      }
      return;
    }
  }

  @Override
  public final void onLocation(LocationSample paramLocationSample) {
    // Like onFix, this returns early on a null or empty queue.
    Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      if (localQueue.peek() == null) {
        return;
      } else {
        new StringBuilder("passiveNetworkLocationData = ").append(paramLocationSample.time).append(", ").append(LocationSample.providerName(paramLocationSample.provider)).append(", ")
            .append(paramLocationSample.latitude).append(", ").append(paramLocationSample.longitude).append(", ").append(paramLocationSample.altitude).append(", ").append(paramLocationSample.bearing).append(", ")
            .append(paramLocationSample.speed).append(", ").append(paramLocationSample.accuracy);
        Iterator<Object> iterator = localQueue.iterator();
        while (iterator.hasNext()) try {
          iterator.next();
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          ExceptionLogger.logException("LocationEngine", e);
        }
      }
    }
  }

  @Override
  public final void onSample() {
    // There is no emptiness check here; an empty queue makes the loop run zero times.
    Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      Iterator<Object> localIterator = localQueue.iterator();
      while (localIterator.hasNext()) {
        try {
          localIterator.next();
        } catch (Exception localException) {
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngine", localException);
        }
      }
      return;
    }
  }

  @Override
  public final void onSensorUpdate() {
    Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      Iterator<Object> localIterator = localQueue.iterator();
      while (localIterator.hasNext()) {
        try {
          localIterator.next();
        } catch (Exception localException) {
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngine", localException);
        }
      }
      return;
    }
  }

  @Override
  public final void onStateChange() {
    // onStateChange and onStateChange2 have identical bodies, each walking passiveQueue under its
    // lock.
    final Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      Iterator<Object> localIterator = localQueue.iterator();
      while (localIterator.hasNext()) {
        try {
          localIterator.next();
        } catch (Exception localException) {
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngine", localException);
        }
      }
    }
  }

  @Override
  public final void onStateChange2() {
    final Queue<Object> localQueue = this.passiveQueue;
    if (localQueue == null) {
      return;
    }
    synchronized (localQueue) {
      Iterator<Object> localIterator = localQueue.iterator();
      while (localIterator.hasNext()) {
        try {
          localIterator.next();
        } catch (Exception localException) {
          ThrowableExtension.printStackTrace(localException);
          ExceptionLogger.logException("LocationEngine", localException);
        }
      }
    }
  }

  @Override
  protected final void release() {
    // The bundle's back-reference is cleared first, so the bundle stops pointing at a module that
    // is being torn down.
    if (this.context != null) {
      this.context.module = null;
      this.context = null;
    }
    this.engine = null;
    this.activityProvider = null;
    this.scheduler = null;
    this.sensorProvider = null;
    this.locationSource = null;
    if (this.pendingTasks != null) {
      // The walk holds pendingTasks' lock so it does not interleave with other code that
      // synchronizes on the same queue.
      synchronized (this.pendingTasks) {
        Iterator localIterator = this.pendingTasks.iterator();
        while (localIterator.hasNext()) {
          ((ConfigChange)localIterator.next()).release();
          localIterator.remove();
        }
      }
      this.pendingTasks = null;
    }
    if (this.errorQueue != null) {
      // After the queues are nulled, every callback returns at its null check.
      this.errorQueue.clear();
      this.errorQueue = null;
    }
    if (this.listeners != null) {
      this.listeners.clear();
      this.listeners = null;
    }
    if (this.passiveQueue != null) {
      this.passiveQueue.clear();
      this.passiveQueue = null;
    }
    this.tracer = null;
  }

  /**
   * A single callback that receives a listener and a location sample; instances are kept in
   * listeners.
   */
  public static abstract interface ModuleListener {
    public abstract void onEvent(ModuleListener paramModuleListener, LocationSample paramLocationReport);
  }
}
