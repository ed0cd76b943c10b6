/*
 * Keeps a registry of wifi scan listeners and fans scan results out to them; subclasses do the
 * actual scanning through start and stop hooks. Adding the first listener dispatches a
 * 'wifiScanDataWakeUp' event, and removing the last resets it. onEvent sends 'wifiScanData' and
 * 'wifiScanDataWakeUp' to the matching start hook only when wifi is available. onEventStopped
 * sends them to the stop hooks without that check. Listener queues are guarded by synchronizing on
 * the queue itself, and cleanup nulls them so later registration and notification calls do
 * nothing.
 */
package com.draradex.locationengine.dataservice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.WifiScanResult;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * service that provides wifi scanning
 */
public abstract class WifiScanDataService<T extends ServiceContext>
        extends LocationService
        implements LifecycleComponent<T> {

    /**
     * push-based wifi callback registration
     */
    public interface WifiScanListener {

        /**
         * notifications of wifi scan results
         *
         * @param results list of {@link WifiScanResult} when a scan notification occurs
         */
        public abstract void onScan(final List<WifiScanResult> results);
    }

    /**
     * Walked by dispatchPending; cleared and nulled by cleanup.
     */
    Queue<Object> dataListeners;

    Queue<WifiScanListener> wifiListeners;

    public WifiScanDataService() {
        super();
        dataListeners = new ConcurrentLinkedQueue<Object>();
        wifiListeners = new ConcurrentLinkedQueue<WifiScanListener>();
    }

    /**
     * deregister a wifi listener
     *
     * @param listener {@link WifiScanListener}
     */
    public final void removeWifiListener(final WifiScanListener listener) {
        final Queue<WifiScanListener> listeners = wifiListeners;
        if (listeners != null) {
            synchronized (listeners) {
                // Only the removal that leaves the queue empty resets the wake-up event.
                if (CollectionUtils.remove(listeners, listener)) {
                    if (listeners.peek() == null) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "wifiScanDataWakeUp");
                        resetEvent(msg);
                    }
                }
            }
        }
    }

    /**
     * Hook called from initialize; empty by default.
     */
    public void onInitialize(final T context) {

    }

    @Override
    protected final void cleanup() {
        // Each queue is nulled after clearing so every method that checks it becomes a no-op;
        // onReset runs last.
        final Queue<Object> data = dataListeners;
        if (data != null) {
            data.clear();
            dataListeners = null;
        }

        final Queue<WifiScanListener> wifi = wifiListeners;
        if (wifi != null) {
            wifi.clear();
            wifiListeners = null;
        }

        onReset();
    }

    /**
     * visits each registered data listener
     */
    public final void dispatchPending() {
        final Queue<Object> listeners = dataListeners;
        if (listeners != null) {
            synchronized (listeners) {
                for (final Iterator<Object> it = listeners.iterator(); it.hasNext(); ) {
                    try {
                        // A failure on one element is logged and iteration moves on.
                        it.next();
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ExceptionLogger.logException("WifiScanDataService", e);
                    }
                }
            }
        }
    }

    public void onReset() {

    }

    /**
     * Every listener receives the same results list. An exception from one is logged and the rest
     * are still called. The queue lock keeps add and remove from interleaving with delivery.
     */
    public final void notifyWifiScan(final List<WifiScanResult> results) {
        final Queue<WifiScanListener> listeners = wifiListeners;
        if (listeners != null) {
            synchronized (listeners) {
                for (final WifiScanListener listener : listeners) {
                    try {
                        listener.onScan(results);
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ExceptionLogger.logException("WifiScanDataService", e);
                    }
                }
            }
        }
    }

    @Override
    protected final void onEvent(final Map<String, Object> msg) {
        // When wifi is unavailable the message is not inspected and no start hook runs.
        if (!isWifiAvailable()) {
            return;
        }

        final String type = (String) msg.get("type");
        if ("wifiScanData".equals(type)) {
            onWifiScanStart();
        } else if ("wifiScanDataWakeUp".equals(type)) {
            onWifiWakeUpStart();
        }
    }

    public abstract void onWifiScanStart();

    public abstract void onWifiWakeUpStart();

    public abstract boolean isWifiAvailable();

    public abstract void onWifiScanStop();

    public abstract void onWifiWakeUpStop();

    @Override
    public final void initialize(final T context) {
        onInitialize(context);
    }

    /**
     * register for wifi scan data
     *
     * @param listener listener that receives wifi data
     */
    public final void addWifiListener(final WifiScanListener listener) {
        final Queue<WifiScanListener> listeners = wifiListeners;
        if (listeners != null) {
            synchronized (listeners) {
                if (CollectionUtils.add(listeners, listener)) {
                    // The head of the FIFO queue equals the new listener only when it is the first
                    // one registered, so the wake-up event is dispatched once for the whole group.
                    if (listeners.peek() == listener) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "wifiScanDataWakeUp");
                        dispatchEvent(msg);
                    }
                }
            }
        }
    }

    @Override
    protected final void onEventStopped(final Map<String, Object> msg) {
        final String type = (String) msg.get("type");
        // Unlike onEvent, the stop hooks run even when wifi is unavailable.
        if ("wifiScanData".equals(type)) {
            onWifiScanStop();
        } else if ("wifiScanDataWakeUp".equals(type)) {
            onWifiWakeUpStop();
        }
    }
}
