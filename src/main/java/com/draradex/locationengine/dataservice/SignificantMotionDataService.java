/*
 * Detects whether the device is moving: it buffers averaged accelerometer samples in windows of
 * 15, compares each axis's range against 0.7 m/s^2, and pushes the result to registered motion
 * callbacks. Registering the first motion callback dispatches a 'significantMotion' event. onEvent
 * then takes a wake lock, starts sampling through a subclass hook and arms a 20-second timeout,
 * which notifyMotion cancels once a result arrives. If the timeout runs instead, every motion
 * callback is removed and the timeout callbacks are told. Wake-up callbacks follow the same
 * first-add/last-remove pattern with 'significantMotionWakeUp', and initialize must run before any
 * event work happens.
 */
package com.draradex.locationengine.dataservice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.model.AccelSample;
import com.draradex.locationengine.core.model.SampleSeries;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * service that provides significant motion events
 */
public abstract class SignificantMotionDataService<T extends ServiceContext>
        extends LocationService
        implements LifecycleComponent<T> {

    /**
     * push-based signification motion callback registration
     */
    public interface MotionCallback {

        /**
         * notifications when the significant motion state has been determined (true=motion, false=stationary)
         *
         * @param motion true if motion, false if stationary
         */
        public abstract void onMotionChanged(boolean motion);
    }

    /**
     * push-based signification motion time-out callback registration
     */
    public interface TimeoutCallback {

        /**
         * notifications of timeout
         */
        public abstract void onEnabled();
    }

    /**
     * wake-up sensor callback registration
     */
    public interface WakeUpCallback {

        public abstract void onWakeUp();
    }

    /**
     * Receives averaged samples and collects them in the owner's accelBuffer. The owner field is
     * its only link back, so once cleanup nulls it, later samples are ignored.
     */
    static final class AccelerationListener
            implements SampleAverager.SampleListener {

        SignificantMotionDataService owner;

        AccelerationListener(final SignificantMotionDataService owner) {
            this.owner = owner;
        }

        @Override
        public final void onAveragedSample(final AccelSample sample) {
            final SignificantMotionDataService owner = this.owner;
            if (owner != null) {
                // The buffer is created lazily because both onEvent and the end of each window set
                // it to null.
                SampleSeries buffer = owner.accelBuffer;
                if (buffer == null) {
                    buffer = owner.accelBuffer = new SampleSeries();
                }

                buffer.add(sample);
                // One result is produced per 15 samples, and the window is then thrown away, so
                // windows never overlap.
                if (buffer.size == 15) {
                    final double[] diffs = new double[3];
                    final int size = buffer != null ? buffer.size : 0;

                    if (size > 1) {
                        // Per-axis max and min start at the first sample and widen over the rest.
                        // Because max-min cancels any constant offset, steady gravity on one axis
                        // does not count as motion.
                        final double[] max = new double[3];
                        final double[] min = new double[3];
                        AccelSample msg = buffer.get(0);
                        min[0] = max[0] = msg.x;
                        min[1] = max[1] = msg.y;
                        min[2] = max[2] = msg.z;

                        double x;
                        double y;
                        double z;
                        for (int i = 1; i < size; i++) {
                            msg = buffer.get(i);
                            x = msg.x;
                            y = msg.y;
                            z = msg.z;

                            max[0] = Math.max(max[0], x);
                            min[0] = Math.min(min[0], x);
                            max[1] = Math.max(max[1], y);
                            min[1] = Math.min(min[1], y);
                            max[2] = Math.max(max[2], z);
                            min[2] = Math.min(min[2], z);
                        }

                        diffs[0] = max[0] - min[0];
                        diffs[1] = max[1] - min[1];
                        diffs[2] = max[2] - min[2];
                    }

                    new StringBuilder("acceleration range is (").append(diffs[0]).append(", ").append(diffs[1]).append(", ")
                            .append(diffs[2]).append(") m/s^2");

                    // Motion means any single axis varied by more than 0.7 m/s^2 within the
                    // window. For example, x spanning 9.4 to 10.3 gives 0.9, so motion; ranges of
                    // 0.2, 0.3 and 0.5 give stationary. A range of exactly 0.7 counts as
                    // stationary.
                    final boolean motion = (diffs[0] > 0.7 || diffs[1] > 0.7 || diffs[2] > 0.7);
                    // notifyMotion cancels the pending 20-second timeout before calling the
                    // callbacks.
                    owner.notifyMotion(motion);

                    //  empty it out
                    owner.accelBuffer = null;
                }
            }
        }
    }

    /**
     * >0=on, 0=off, -1=unknown
     */
    int motionSupported = -1;

    /**
     * >0=on, 0=off, -1=unknown
     */
    int wakeUpSupported = -1;

    /**
     * One listener is reused for every sampling session. cleanup detaches and nulls it, and a null
     * listener also makes onEvent do nothing.
     */
    AccelerationListener accelListener = new AccelerationListener(this);

    /**
     * Holds the current window of up to 15 samples; null means no window is in progress.
     */
    SampleSeries accelBuffer;

    /**
     * The queues are concurrent, yet adds, removes and iteration are also wrapped in synchronized
     * blocks on the queue itself. This keeps the first-added and now-empty checks consistent with
     * the fan-out loops.
     */
    Queue<MotionCallback> motionCallbacks = new ConcurrentLinkedQueue<MotionCallback>();

    Queue<TimeoutCallback> timeoutCallbacks = new ConcurrentLinkedQueue<TimeoutCallback>();

    public Queue<WakeUpCallback> wakeUpCallbacks = new ConcurrentLinkedQueue<WakeUpCallback>();

    /**
     * Runs the timeout task. cancel() is called before each schedule, when a result arrives and
     * when the event stops.
     */
    TaskScheduler threadPool;

    WakeLockDataService wakeLock;

    /**
     * Built in initialize because it reads the callback queues. While it is null, onEvent does
     * nothing.
     */
    Runnable timeoutTask;

    /**
     * thread-safe way to unregister for significant motion events
     *
     * @param callback {@link MotionCallback} callback
     */
    public final void removeMotionCallback(final MotionCallback callback) {
        final Queue<MotionCallback> callbacks = motionCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                if (CollectionUtils.remove(callbacks, callback)) {
                    // Only the removal that empties the queue resets 'significantMotion', so
                    // sampling continues while any callback remains.
                    if (callbacks.peek() == null) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "significantMotion");
                        resetEvent(msg);
                    }
                }
            }
        }
    }

    /**
     * add a time-out callback
     *
     * @param callback {@link TimeoutCallback} invoked when a time-out occurs regarding motion/still determination
     */
    public final void addTimeoutCallback(final TimeoutCallback callback) {
        final Queue<TimeoutCallback> callbacks = timeoutCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                CollectionUtils.add(callbacks, callback);
            }
        }
    }

    /**
     * add a wake-up callback; the first one arms the wake-up sensor
     */
    public final void addWakeUpCallback(final WakeUpCallback callback) {
        final Queue<WakeUpCallback> callbacks = this.wakeUpCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                if (CollectionUtils.add(callbacks, callback)) {
                    // The head of the FIFO queue equals the new callback only when it is the first
                    // one registered. So the wake-up event is dispatched once for the group, not
                    // once per callback.
                    if (callbacks.peek() == callback) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "significantMotionWakeUp");
                        dispatchEvent(msg);
                    }
                }
            }
        }
    }

    /**
     * remove a wake-up callback
     */
    public final void removeWakeUpCallback(final WakeUpCallback callback) {
        final Queue<WakeUpCallback> callbacks = this.wakeUpCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                if (CollectionUtils.remove(callbacks, callback)) {
                    // When the last wake-up callback is gone, the wake-up event is reset.
                    if (callbacks.peek() == null) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "significantMotionWakeUp");
                        resetEvent(msg);
                    }
                }
            }
        }
    }

    @Override
    protected final void onEvent(final Map<String, Object> msg) {
        final WakeLockDataService wakeLock = this.wakeLock;
        final AccelerationListener listener = this.accelListener;
        final TaskScheduler pool = threadPool;
        final Runnable timeout = timeoutTask;
        // All four are set up by initialize and nulled by cleanup (the listener at construction),
        // so events outside that lifetime are ignored.
        if (wakeLock != null && listener != null && pool != null && timeout != null) {
            final String type = (String) msg.get("type");
            if ("significantMotion".equals(type)) {
                // Acquired under this class's name; onEventStopped releases the same name to
                // balance it.
                wakeLock.acquire("SignificantMotionDataService");

                // Support is probed only once; the answer is cached as 1 or 0 in the tri-state
                // field.
                if (motionSupported == -1) {
                    motionSupported = isMotionSupported() ? 1 : 0;
                }

                if (((motionSupported == 1) ? true : false)) {
                    // A fresh averager wraps the shared listener. If sampling starts, any leftover
                    // partial window is dropped so the first result uses only new samples.
                    if (startAccelSampling(new SampleAverager(listener))) {
                        accelBuffer = null;
                    }
                }

                // the timeout task runs if no determination arrives within 20 seconds
                pool.cancel();
                // Scheduled even when motion is unsupported or sampling failed to start, so
                // callers then get the timeout instead of a result.
                pool.schedule(timeout, 20L * 1000L);
            } else if ("significantMotionWakeUp".equals(type)) {
                // Wake-up start is forwarded only when the cached availability check passes.
                if (isWakeUpAvailable()) {
                    onWakeUpStart();
                }
            }
        }
    }

    /**
     * Cancels the pending timeout first, then calls each motion callback in queue order. An
     * exception from one callback is logged and the loop continues with the rest.
     */
    public final void notifyMotion(final boolean motion) {
        final TaskScheduler pool = threadPool;
        final Queue<MotionCallback> callbacks = motionCallbacks;
        if (pool != null && callbacks != null) {
            pool.cancel();
            synchronized (callbacks) {
                for (final MotionCallback callback : callbacks) {
                    try {
                        callback.onMotionChanged(motion);
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ExceptionLogger.logException("SignificantMotionDataService", e);
                    }
                }
            }
        }
    }

    /**
     * Subclass starts accelerometer delivery into the given averager and returns true if sampling
     * started.
     */
    public abstract boolean startAccelSampling(final SampleAverager averager);

    @Override
    public final void initialize(final T context) {
        // The scheduler and timeout task exist only after this runs, so onEvent and notifyMotion
        // do nothing before initialize.
        threadPool = context.getThreadPools().createScheduler("significantMotionTimeoutThreadPool");
        timeoutTask = new Runnable() {
            @Override
            public final void run() {
                // Each motion callback is removed through removeMotionCallback, so the removal
                // that empties the queue resets 'significantMotion'. The queue's weakly consistent
                // iterator tolerates removal during iteration, and the nested lock on the same
                // queue is reentrant.
                final Queue<MotionCallback> callbacks = motionCallbacks;
                final Queue<TimeoutCallback> timeouts = timeoutCallbacks;
                if (callbacks != null && timeouts != null) {
                    synchronized (callbacks) {
                        for (final MotionCallback motion : callbacks) {
                            removeMotionCallback(motion);
                        }
                    }
                    // Timeout callbacks stay registered and are only notified. A failure in one is
                    // logged so the others still run.
                    synchronized (timeouts) {
                        for (final TimeoutCallback callback : timeouts) {
                            try {
                                new StringBuilder("broadcasting significant motion timeout=")
                                        .append(callback.getClass().getName());
                                callback.onEnabled();
                            } catch (final Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                ExceptionLogger.logException("SignificantMotionDataService", e);
                            }
                        }
                    }
                }
            }
        };
        // onEvent and onEventStopped skip their work while this is null.
        wakeLock = context.getWakeLockDataService();
    }

    /**
     * Hook called at the end of cleanup; empty by default.
     */
    public void onReset() {

    }

    @Override
    protected final void cleanup() {
        // Detaching the owner first turns any sample still in flight into a no-op.
        final AccelerationListener listener = accelListener;
        if (listener != null) {
            listener.owner = null;
            accelListener = null;
        }

        accelBuffer = null;

        // Nulling each queue makes the later add, remove and notify calls that check it return
        // without doing anything.
        final Queue<MotionCallback> motions = motionCallbacks;
        if (motions != null) {
            motions.clear();
            motionCallbacks = null;
        }

        final Queue<TimeoutCallback> timeouts = timeoutCallbacks;
        if (timeouts != null) {
            timeouts.clear();
            timeoutCallbacks = null;
        }

        final Queue<WakeUpCallback> wakeUpCallbacks = this.wakeUpCallbacks;
        if (wakeUpCallbacks != null) {
            wakeUpCallbacks.clear();
            this.wakeUpCallbacks = null;
        }

        timeoutTask = null;

        // Shut down and nulled so that onEvent, notifyMotion and onEventStopped stop touching it.
        final TaskScheduler pool = threadPool;
        if (pool != null) {
            pool.shutdown();
            threadPool = null;
        }

        wakeLock = null;

        onReset();
    }

    /**
     * thread-safe way to register for significant motion events
     *
     * @param callback {@link MotionCallback} callback
     */
    public final void addMotionCallback(final MotionCallback callback) {
        final Queue<MotionCallback> callbacks = motionCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                if (CollectionUtils.add(callbacks, callback)) {
                    // Only the first motion callback dispatches 'significantMotion'; later ones
                    // join the running session and get the same result.
                    if (callbacks.peek() == callback) {
                        final HashMap<String, Object> msg = new HashMap<String, Object>(1);
                        msg.put("type", "significantMotion");
                        dispatchEvent(msg);
                    }
                }
            }
        }
    }

    /**
     * remove a time-out callback
     *
     * @param callback {@link TimeoutCallback}
     */
    public final void removeTimeoutCallback(final TimeoutCallback callback) {
        final Queue<TimeoutCallback> callbacks = timeoutCallbacks;
        if (callbacks != null) {
            synchronized (callbacks) {
                // Removing a timeout callback leaves the running session unchanged.
                CollectionUtils.remove(callbacks, callback);
            }
        }
    }

    @Override
    protected final void onEventStopped(final Map<String, Object> msg) {
        final TaskScheduler pool = threadPool;
        final Queue<MotionCallback> motions = motionCallbacks;
        final WakeLockDataService wake = wakeLock;
        // Does nothing once cleanup has nulled any of these.
        if (pool != null && motions != null && wake != null) {
            final String type = (String) msg.get("type");

            if ("significantMotion".equals(type)) {
                // Stop order: the subclass stops sampling, the pending timeout is cancelled,
                // remaining callbacks are dropped, and then the wake lock taken in onEvent is
                // released.
                onMotionStop();

                pool.cancel();

                final String shortName = "SignificantMotionDataService";
                motions.clear();
                wake.release(shortName);
            } else if ("significantMotionWakeUp".equals(type)) {
                onWakeUpStop();
            }
        }
    }

    public abstract boolean isMotionSupported();

    public abstract boolean isWakeUpSupported();

    public abstract void onWakeUpStart();

    public abstract void onWakeUpStop();

    public abstract void onMotionStop();

    /**
     * @return true if the wakeup sensor is available
     */
    public final boolean isWakeUpAvailable() {
        /*
         * the result is cached after the first check
         */
        if (wakeUpSupported == -1) {
            wakeUpSupported = isWakeUpSupported() ? 1 : 0;
        }

        return wakeUpSupported == 1 ? true : false;
    }
}
