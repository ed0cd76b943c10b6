package com.here.android.mpa.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maintains a thread safe list of weak references to listener.
 *
 * <p>Of particular note, iteration works on a copy of the list taken under the lock.
 */
class WeakListenerList<T> {
    /**
     * Interface used to mimic {@link java.util.function.Consumer}.
     *
     * @param <T>
     */
    interface Consumer<T> {
        public void accept(T t);
    }

    /**
     * Guard every access with a lock on this list.
     */
    protected List<WeakReference<T>> references = new ArrayList<WeakReference<T>>();

    /**
     * Registers the input listener as a listener.
     */
    public void addReference(WeakReference<T> reference) {
        // Null WeakReferences are rejected. Duplicates are not checked, so one listener can be
        // registered and called twice.
        ArgumentChecks.checkNotNull(reference, "Cannot add null WeakReference");
        synchronized (references) {
            references.add(reference);
        }
    }

    /**
     * Removes the input listener from records.
     */
    public void removeReference(T listener) {
        synchronized (references) {
            Iterator<WeakReference<T>> iter = references.iterator();
            while (iter.hasNext()) {
                // Matches by identity and removes every match. Passing null removes references
                // whose listener has been collected.
                if (iter.next().get() == listener) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Iterates over listeners and calls the {@link Consumer} with the listener.
     */
    public void forEach(Consumer<T> consumer) {
        // Consumers run outside the lock, so they may add or remove listeners without deadlock or
        // ConcurrentModificationException. Those changes do not affect the current pass.
        List<WeakReference<T>> snapshot = new ArrayList<WeakReference<T>>();
        synchronized (references) {
            Iterator<WeakReference<T>> iterator = references.iterator();
            while (iterator.hasNext()) {
                WeakReference<T> reference = iterator.next();
                if (reference != null) {
                    snapshot.add(reference);
                }
            }
        }
        for (WeakReference<T> reference : snapshot) {
            T listener = reference.get();
            // Collected listeners are skipped but not removed from the list.
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * Calls {@link #forEach(Consumer)} on the {@link SdkApi#post(Runnable)} thread.
     */
    public void forEachAsync(final Consumer<T> consumer) {
        forEachAsync(consumer, null);
    }

    /**
     * postRunnable runs in the same posted task, after every listener has been called.
     */
    public void forEachAsync(final Consumer<T> consumer, final Runnable postRunnable) {
        SdkApi.post(new Runnable() {
            @Override
            public void run() {
                forEach(consumer);
                if (postRunnable != null) {
                    postRunnable.run();
                }
            }
        });
    }

    /**
     * Length of list for package api.
     */
    int size() {
        // Counts collected references too, and reads without the lock.
        return references.size();
    }
}
