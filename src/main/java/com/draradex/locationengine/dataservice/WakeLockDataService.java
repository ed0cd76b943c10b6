/*
 * Reference-counts wake-lock holders by name. Each name maps to a one-element int array counter,
 * and the onAcquire and onRelease hooks run when the map goes from empty to one holder and back to
 * empty. Other services acquire and release under their own names; significant-motion detection,
 * for instance, uses its class name. resetEvent drops all counts at once before stopping the
 * event, and dispatchEvent runs onEvent before walking the listener queue. cleanup nulls both
 * collections, after which acquire, release and both event methods do nothing.
 */
package com.draradex.locationengine.dataservice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * service that keeps track of who the CPU is kept awake for
 */
public abstract class WakeLockDataService<T extends ServiceContext>
        extends LocationService
        implements LifecycleComponent<T> {

    /**
     * One-element int arrays let a count change in place without putting the entry again.
     */
    Map<String, int[]> wakeLockCounts;

    Queue<Object> wakeLockListeners;

    public WakeLockDataService() {
        wakeLockCounts = new ConcurrentHashMap<String, int[]>();
        wakeLockListeners = new ConcurrentLinkedQueue<Object>();
    }

    /**
     * acquire the wake lock for the client
     *
     * @param shortName requester
     */
    public final void acquire(final String shortName) {
        final Map<String, int[]> counts = wakeLockCounts;
        if (counts != null) {
            final Set<String> names = counts.keySet();
            synchronized (counts) {
                boolean found = false;
                for (final String curName : names) {
                    if (curName.equals(shortName)) {
                        // For an existing holder the counter is incremented in place and no hook
                        // runs.
                        ++counts.get(curName)[0];
                        found = true;
                        break;
                    }
                }

                // A new holder starts at 1, and onAcquire runs only if it is now the sole entry.
                // For example, 'A' acquired twice gives {A:[2]} with one onAcquire call.
                if (!found) {
                    counts.put(shortName, new int[]{1});
                    if (counts.size() == 1) {
                        onAcquire();
                    }
                }
            }
        }
    }

    @Override
    public final void initialize(final T context) {

    }

    @Override
    protected final void cleanup() {
        // Nulling the fields makes later acquire, release and event calls return immediately.
        final Map<String, int[]> counts = wakeLockCounts;
        if (counts != null) {
            counts.clear();
            wakeLockCounts = null;
        }

        final Queue<Object> listeners = wakeLockListeners;
        if (listeners != null) {
            listeners.clear();
            wakeLockListeners = null;
        }

        onClear();
    }

    public void onClear() {

    }

    /**
     * release the wake lock for the client
     *
     * @param shortName requester
     */
    public final void release(final String shortName) {
        final Map<String, int[]> counts = wakeLockCounts;
        if (counts != null) {
            final Set<String> names = counts.keySet();
            synchronized (counts) {
                for (final Iterator<String> it = names.iterator(); it.hasNext(); ) {
                    final String curName = it.next();
                    if (curName.equals(shortName)) {
                        final int[] count = counts.get(curName);
                        // The count never drops below zero, and the entry is removed when it
                        // reaches zero. For example, {A:[2]} needs two releases before A is gone.
                        count[0] = Math.max(count[0] - 1, 0);
                        if (count[0] == 0) {
                            it.remove();

                            break;
                        }
                    }
                }

                // Checked after every release, so onRelease runs whenever the map ends up empty.
                // That includes releasing a name that was never acquired while nothing is held.
                if (counts.size() == 0) {
                    onRelease();
                }
            }
        }
    }

    @Override
    public final void dispatchEvent(final Map<String, Object> msg) {
        final Queue<Object> listeners = wakeLockListeners;
        if (listeners != null) {
            // onEvent runs before the listeners are walked. An exception from one element is
            // logged and iteration continues.
            onEvent(msg);
            synchronized (listeners) {
                for (final Iterator<Object> it = listeners.iterator(); it.hasNext(); ) {
                    try {
                        it.next();
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ExceptionLogger.logException("WakeLockDataService", e);
                    }
                }
            }
        }
    }

    @Override
    public final void resetEvent(final Map<String, Object> msg) {
        final Map<String, int[]> counts = wakeLockCounts;
        final Queue<Object> listeners = wakeLockListeners;
        if (counts != null && listeners != null) {
            synchronized (counts) {
                // Every holder's count is cleared, however many acquires it made, before
                // onEventStopped runs.
                counts.clear();
            }
            onEventStopped(msg);
            synchronized (listeners) {
                for (final Iterator<Object> it = listeners.iterator(); it.hasNext(); ) {
                    try {
                        it.next();
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ExceptionLogger.logException("WakeLockDataService", e);
                    }
                }
            }
        }
    }
}
