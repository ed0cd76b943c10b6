/*
 * Keeps a process-wide set of geofences, with at most one per key, and tells registered listeners
 * when geofences are added, removed or accepted as updated. Both the geofence queue and the
 * listener queue are concurrent queues. Changes and notifications lock on the queue they touch,
 * while the request-id lookups read without a lock. Listener callbacks always run after the
 * geofence lock has been let go. After release() both fields are null, and every method turns into
 * a no-op that returns null, 0 or nothing.
 */
package com.draradex.locationengine.geofence;

import com.draradex.locationengine.core.Disposable;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GeofenceManager implements Disposable, LifecycleComponent {
    /**
     * Set to null by release(), so every method copies it into a local and null-checks it before
     * use.
     */
    Queue<Geofence> geofences;
    /**
     * Registered listeners; also locked while a notification loop runs, so adding or removing a
     * listener waits for any callback in progress.
     */
    Queue<Listener> listeners;

    public GeofenceManager() {
        this.geofences = new ConcurrentLinkedQueue<>();
        this.listeners = new ConcurrentLinkedQueue<>();
    }

    /**
     * Linear scan under the queue lock, comparing keys with equals; returns the first match, or
     * null when nothing matches or after release.
     */
    public Geofence findGeofence(GeofenceKey key) {
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            synchronized (geofences) {
                for (Geofence geofence : geofences) {
                    if (key.equals(geofence.getKey())) {
                        return geofence;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list of every geofence whose owner equals str, so an empty list means no match
     * and null means released; str must be non-null or equals throws.
     */
    public List<Geofence> getGeofencesByRequestId(String str) {
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            List<Geofence> geofenceArrayList = new ArrayList<>();
            for (Geofence next : geofences) {
                if (str.equals(next.owner)) {
                    geofenceArrayList.add(next);
                }
            }
            return geofenceArrayList;
        }
        return null;
    }

    @Override
    public final void release() {
        // Clears and then drops both queues; later adds, removals and notifications see null and
        // do nothing.
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            geofences.clear();
            this.geofences = null;
        }
        Queue<Listener> listeners = this.listeners;
        if (listeners != null) {
            listeners.clear();
            this.listeners = null;
        }
    }

    /**
     * Ignored once released; the add goes through CollectionUtils under the listener lock.
     */
    public final void addListener(Listener geofenceManagerListener) {
        Queue<Listener> listeners = this.listeners;
        if (listeners != null) {
            synchronized (listeners) {
                CollectionUtils.add(listeners, geofenceManagerListener);
            }
        }
    }

    public void addGeofence(Geofence geofence) {
        // Debug message; built but not written anywhere
        new StringBuilder("adding geofence:").append(geofence);
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            GeofenceKey key = geofence.getKey();
            // Check and insert share one lock, so two threads adding the same key cannot both
            // insert; a duplicate key returns early with no notification.
            synchronized (geofences) {
                for (Geofence next : geofences) {
                    if (key.equals(next.getKey())) {
                        return;
                    }
                }
                geofences.add(geofence);
            }
            // Runs outside the geofence lock, so a listener that calls back into this manager will
            // not block on that lock.
            notifyAdded(geofence);
        }
    }

    @Override
    public final void onLocationResult(ServiceContext serviceContext) {
    }

    /**
     * Same owner match as getGeofencesByRequestId, but returns 0 both when nothing matches and
     * after release.
     */
    public int countGeofencesByRequestId(String str) {
        int i = 0;
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            for (Geofence next : geofences) {
                if (str.equals(next.owner)) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Hands out the live queue rather than a copy, so callers see later changes and can change it
     * themselves.
     */
    public Queue<Geofence> getGeofences() {
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            return geofences;
        }
        return null;
    }

    public final void removeListener(Listener listener) {
        Queue<Listener> listeners = this.listeners;
        if (listeners != null) {
            synchronized (listeners) {
                CollectionUtils.remove(listeners, listener);
            }
        }
    }

    /**
     * Matches by key rather than by identity and removes only the first entry with that key.
     */
    public void removeGeofence(Geofence geofence) {
        new StringBuilder("removing geofence:").append(geofence);
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            GeofenceKey key = geofence.getKey();
            boolean removed = false;
            synchronized (geofences) {
                Iterator<Geofence> it = geofences.iterator();
                while (it.hasNext()) {
                    if (key.equals(it.next().getKey())) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
            if (removed) {
                // Listeners get the argument passed in, which may be a different instance from the
                // one that was stored under the key.
                notifyRemoved(geofence);
            }
        }
    }

    /**
     * Finds the stored geofence with the same key and asks the new one canUpdateFrom(stored);
     * listeners are told only when that returns true. The queue keeps the stored instance either
     * way.
     */
    public void updateGeofence(Geofence geofence) {
        new StringBuilder("updating geofence:").append(geofence);
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            GeofenceKey key = geofence.getKey();
            boolean updated = false;
            synchronized (geofences) {
                for (Geofence next : geofences) {
                    if (key.equals(next.getKey())) {
                        if (!geofence.canUpdateFrom(next)) {
                            break;
                        }
                        updated = true;
                        break;
                    }
                }
            }
            if (updated) {
                notifyUpdated(geofence);
            }
        }
    }

    /**
     * Holds the listener lock for the whole loop; an exception from one listener is printed and
     * logged, and the remaining listeners are still called.
     */
    protected final void notifyAdded(Geofence geofence) {
        Queue<Listener> queue = this.listeners;
        if (queue != null) {
            synchronized (queue) {
                for (Listener listener : queue) {
                    try {
                        listener.onGeofenceAdded(geofence);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException("GeofenceManager", e);
                    }
                }
            }
        }
    }

    protected final void notifyRemoved(Geofence geofence) {
        Queue<Listener> queue = this.listeners;
        if (queue != null) {
            synchronized (queue) {
                for (Listener listener : queue) {
                    try {
                        listener.onGeofenceRemoved(geofence);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException("GeofenceManager", e);
                    }
                }
            }
        }
    }

    protected final void notifyUpdated(Geofence geofence) {
        Queue<Listener> queue = this.listeners;
        if (queue != null) {
            synchronized (queue) {
                for (Listener listener : queue) {
                    try {
                        listener.onGeofenceUpdated(geofence);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException("GeofenceManager", e);
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the thread that changed the manager, while the listener lock is held.
     */
    public interface Listener {
        void onGeofenceAdded(Geofence geofence);

        void onGeofenceRemoved(Geofence geofence);

        void onGeofenceUpdated(Geofence geofence);
    }
}
