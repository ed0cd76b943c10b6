/*
 * Base for a proximity sensor service that runs only while observers are registered. addObserver
 * and removeObserver lock the queue, so starting follows the first add and stopping follows the
 * last removal. release empties the queue and drops it, after which both methods do nothing. It
 * then calls onClear.
 */
package com.draradex.locationengine.lib.dataservice;

import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Proximity sensor service: observers hear when the reading changes. The service runs while it
 * has observers.
 *
 * @param <T> the engine context
 */
public abstract class ProximityDataService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

    public interface ProximityObserver {

        void onProximityChanged();
    }

    /**
     * the last reading; null until the first one after a start
     */
    public Float lastValue;

    public Queue<ProximityObserver> observers = new ConcurrentLinkedQueue<ProximityObserver>();

    /**
     * Adds the observer; the first one starts the service.
     */
    public final void addObserver(ProximityObserver observer) {
        Queue<ProximityObserver> observers = this.observers;
        if (observers != null) {
            synchronized (observers) {
                // Starts only when the add changed the queue and the new observer sits at its
                // head, which the code takes to mean it is the only one. lastValue is cleared
                // first, so no reading from an earlier run remains.
                if (CollectionUtils.add(observers, observer) && observers.peek() == observer) {
                    lastValue = null;
                    startService();
                }
            }
        }
    }

    /**
     * Removes the observer; the service stops when none is left.
     */
    public final void removeObserver(ProximityObserver observer) {
        Queue<ProximityObserver> observers = this.observers;
        if (observers != null) {
            synchronized (observers) {
                // Stops only when a removal changed the queue and left it empty.
                if (CollectionUtils.remove(observers, observer) && observers.peek() == null) {
                    stopService();
                }
            }
        }
    }

    @Override
    protected final void release() {
        Queue<ProximityObserver> observers = this.observers;
        if (observers != null) {
            observers.clear();
            // With the field null, later addObserver and removeObserver calls return without
            // acting.
            this.observers = null;
        }
        // Runs even when the queue was already gone, so onClear can run on every call to release.
        onClear();
    }

    /**
     * Frees the sensor; called at the end of release.
     */
    protected void onClear() {
    }
}
