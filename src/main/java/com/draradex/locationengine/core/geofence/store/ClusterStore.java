/*
 * Keeps the watched geofences and whether the device is inside each one. refresh copies the
 * manager's geofences in, carries state over by key and marks the store running; flush marks it
 * stopped. updateGeofences checks each location against every geofence, with a band in which the
 * state holds. Manager callbacks add, drop or replace geofences between locations. Every compound
 * change locks the geofences queue, and state listeners hear each start and stop.
 */
package com.draradex.locationengine.core.geofence.store;

import com.draradex.geo.GeoMath;
import com.draradex.locationengine.core.concurrent.MessageService.StateListener;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;
import com.draradex.locationengine.core.geofence.model.GeofenceTransition;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.geofence.GeofenceManager;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.util.ExceptionLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The geofences being watched, with whether the device is inside each one. refresh() loads them
 * from the manager and starts the store; each location then updates the inside state of every
 * geofence. State listeners in entries hear when the store starts and stops.
 */
public final class ClusterStore implements GeofenceManager.Listener {

    /**
     * Margin of an ingress, in units of the location's accuracy: the location must be inside the
     * geofence by a quarter of its accuracy.
     */
    static final double INGRESS_MARGIN = 0.25;

    /**
     * Override key of refresh(): the keys of the geofences the device was inside before the
     * engine's process ended.
     */
    static final String INGRESS_KEYS = "ingressGeofenceKeys";

    /**
     * Called with true on every refresh and with false when a running store is flushed; null after
     * release.
     */
    public Queue<StateListener> entries = new ConcurrentLinkedQueue<StateListener>();

    /**
     * The queue is concurrent, so plain reads such as OrbitNotifier's loop need no lock, but every
     * check-then-change here also locks it; null after release.
     */
    public Queue<Geofence> geofences = new ConcurrentLinkedQueue<Geofence>();

    GeofenceManager manager;

    /**
     * Set by refresh and cleared by flush and release; it only gates onGeofenceAdded and whether
     * flush notifies.
     */
    volatile boolean running;

    public ClusterStore(GeofenceManager manager) {
        this.manager = manager;
        manager.addListener(this);
    }

    /**
     * Loads the geofences of the manager, keeping the inside state of those already watched, and
     * starts the store.
     *
     * @param overrideParams may give, under "ingressGeofenceKeys", the keys of the geofences to
     *                       start inside
     */
    public final void refresh(Map<String, Object> overrideParams) {
        GeofenceManager manager = this.manager;
        Queue<Geofence> geofences = this.geofences;
        if (manager == null || geofences == null) {
            return;
        }
        // The value must be a List or the cast throws; contains uses GeofenceKey equality, so the
        // list must hold GeofenceKey objects, not their text.
        List<?> insideKeys = overrideParams != null ? (List<?>) overrideParams.get(INGRESS_KEYS) : null;
        Queue<Geofence> stored = manager.getGeofences();
        synchronized (geofences) {
            // Taking this snapshot before clearing is what lets state carry over to the fresh
            // instances from the manager.
            Queue<Geofence> previous = new LinkedList<Geofence>(geofences);
            geofences.clear();
            if (stored != null) {
                for (Geofence geofence : stored) {
                    // Known state wins over the override keys, so a geofence already watched is
                    // never reset by them.
                    Geofence known = find(previous, geofence.getKey());
                    if (known != null) {
                        geofence.event = known.event;
                    } else if (insideKeys != null && insideKeys.contains(geofence.getKey())) {
                        // Seeded inside with distance 0 and no transition, so no ingress is
                        // reported and the next location can only produce an egress.
                        geofence.event = new GeofenceEvent(geofence, true, 0, null, System.currentTimeMillis());
                    }
                    geofences.add(geofence);
                }
            }
        }
        // Runs on every refresh, so listeners hear true again even when the store was already
        // running.
        running = true;
        notifyEntries(true);
    }

    /**
     * Stops the store; the watched geofences and their state are kept for the next refresh.
     */
    public final void flush(Map<String, Object> params) {
        // Notifies only on a change from running to stopped, so repeated flushes are silent.
        if (running) {
            running = false;
            notifyEntries(false);
        }
    }

    /**
     * Evaluates every watched geofence against the location. A geofence is entered when the
     * location is inside it by a quarter of its accuracy, and left when it is outside by
     * egressMargin times its accuracy; in between, the state does not change.
     *
     * @return the watched geofences, each with its evaluation in event and the ingress and egress
     * flags set when it was crossed
     */
    public final Queue<Geofence> updateGeofences(LocationSample location, double egressMargin) {
        Queue<Geofence> result = new LinkedList<Geofence>();
        Queue<Geofence> geofences = this.geofences;
        if (geofences == null || location == null) {
            return result;
        }
        // A negative accuracy is clamped to 0, which turns off both margins and leaves a plain
        // radius test.
        double accuracy = Math.max(location.accuracy, 0);
        synchronized (geofences) {
            for (Geofence geofence : geofences) {
                double distance = GeoMath.distance(geofence.latitude, geofence.longitude, location.latitude, location.longitude);
                boolean wasInside = isInside(geofence);
                boolean inside = wasInside;
                // Example with radius 100, accuracy 40 and egressMargin 1: an outside geofence is
                // entered at distance 90 or less, an inside one is left beyond 140, and between 90
                // and 140 nothing changes.
                if (!wasInside && distance + INGRESS_MARGIN * accuracy <= geofence.radius) {
                    inside = true;
                } else if (wasInside && distance - egressMargin * accuracy > geofence.radius) {
                    inside = false;
                }
                // The flags are true only for the location that changed the state; the next
                // location clears them.
                geofence.ingress = inside && !wasInside;
                geofence.egress = wasInside && !inside;
                GeofenceTransition transition = geofence.ingress ? GeofenceTransition.INGRESS
                    : (geofence.egress ? GeofenceTransition.EGRESS : null);
                // Every geofence gets a new event whether crossed or not, and all of them are
                // returned, not only the crossed ones; a geofence with no event yet counts as
                // outside.
                geofence.event = new GeofenceEvent(geofence, inside, distance, transition, location.time);
                result.add(geofence);
            }
        }
        return result;
    }

    /**
     * Keeps the geofence inside for now: its egress is reported later by {@link #egress}.
     */
    public final void deferEgress(Geofence geofence) {
        // Keeps the previous distance and time when there is an event, otherwise distance 0 and
        // the current time; the ingress flag is left as it was.
        GeofenceEvent event = geofence.event;
        geofence.egress = false;
        geofence.event = new GeofenceEvent(geofence, true, event != null ? event.distance : 0, null,
            event != null ? event.time : System.currentTimeMillis());
    }

    /**
     * Leaves a watched geofence the device is inside.
     *
     * @return the egress event, or null if the geofence is not watched or the device is not inside
     */
    public final GeofenceEvent egress(GeofenceKey key) {
        Queue<Geofence> geofences = this.geofences;
        if (geofences == null) {
            return null;
        }
        synchronized (geofences) {
            Geofence geofence = find(geofences, key);
            // A second call for the same key returns null, because the first call already set the
            // geofence outside.
            if (geofence == null || !isInside(geofence)) {
                return null;
            }
            GeofenceEvent event = geofence.event;
            geofence.ingress = false;
            geofence.egress = true;
            // isInside has shown that event is not null, so its distance is reused; the time is
            // now, not a location's time.
            geofence.event = new GeofenceEvent(geofence, false, event.distance, GeofenceTransition.EGRESS,
                System.currentTimeMillis());
            return geofence.event;
        }
    }

    public final boolean isInside(Geofence geofence) {
        GeofenceEvent event = geofence.event;
        return event != null && event.inside;
    }

    /**
     * Adds the state listener to entries, or takes it out if it is there.
     */
    public final void toggleListener(StateListener listener) {
        Queue<StateListener> entries = this.entries;
        if (entries != null) {
            synchronized (entries) {
                // When CollectionUtils.remove reports nothing removed, the listener is added, so
                // calling twice restores the earlier set.
                if (!CollectionUtils.remove(entries, listener)) {
                    CollectionUtils.add(entries, listener);
                }
            }
        }
    }

    /**
     * A geofence added to the manager is watched from the next location on, outside.
     */
    @Override
    public final void onGeofenceAdded(Geofence geofence) {
        Queue<Geofence> geofences = this.geofences;
        // While the store is stopped, additions are ignored here and arrive through the next
        // refresh from manager.getGeofences; a key already watched is not added twice.
        if (geofences != null && running) {
            synchronized (geofences) {
                if (find(geofences, geofence.getKey()) == null) {
                    geofences.add(geofence);
                }
            }
        }
    }

    @Override
    public final void onGeofenceRemoved(Geofence geofence) {
        // Works whether running or not; the instance removed is the watched one with the same key,
        // which can differ from the argument.
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            synchronized (geofences) {
                Geofence known = find(geofences, geofence.getKey());
                if (known != null) {
                    geofences.remove(known);
                }
            }
        }
    }

    /**
     * An updated geofence replaces the watched one and keeps its inside state.
     */
    @Override
    public final void onGeofenceUpdated(Geofence geofence) {
        Queue<Geofence> geofences = this.geofences;
        if (geofences != null) {
            synchronized (geofences) {
                // An update for a key that is not watched is ignored; the replacement goes to the
                // end of the queue.
                Geofence known = find(geofences, geofence.getKey());
                if (known != null) {
                    geofences.remove(known);
                    geofence.event = known.event;
                    geofences.add(geofence);
                }
            }
        }
    }

    /**
     * Detaches the store from its manager and listeners; it does nothing afterwards.
     */
    public final void release() {
        GeofenceManager manager = this.manager;
        if (manager != null) {
            manager.removeListener(this);
            this.manager = null;
        }
        // After this, refresh returns early on the null manager, and the methods that use the
        // queues do nothing.
        running = false;
        entries = null;
        geofences = null;
    }

    final void notifyEntries(boolean running) {
        Queue<StateListener> entries = this.entries;
        if (entries != null) {
            synchronized (entries) {
                // Iterates a snapshot, so listeners toggled during the callbacks are not visited
                // this round; an exception from one listener is logged and the rest still run.
                for (StateListener listener : new LinkedList<StateListener>(entries)) {
                    try {
                        listener.onStateChanged(running);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionLogger.logException("ClusterStore", e);
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first geofence with an equal key; key must not be null.
     */
    static Geofence find(Queue<Geofence> geofences, GeofenceKey key) {
        for (Geofence geofence : geofences) {
            if (key.equals(geofence.getKey())) {
                return geofence;
            }
        }
        return null;
    }
}
