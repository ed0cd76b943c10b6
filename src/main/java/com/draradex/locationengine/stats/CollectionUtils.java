/*
 * Static helpers that keep a listener queue free of duplicates, using the queue's equals-based
 * contains and remove.
 */
package com.draradex.locationengine.stats;

import java.util.Queue;

/**
 * Listener queue helpers: a listener is held at most once. Callers lock the queue around them.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Adds the element unless the queue already holds it.
     *
     * @return true if it was added
     */
    public static <T> boolean add(Queue<T> queue, T element) {
        // The contains check and the add are two separate calls, so the queue stays free of
        // duplicates only while one lock covers both.
        if (queue.contains(element)) {
            return false;
        }
        return queue.add(element);
    }

    /**
     * @return true if the queue held the element
     */
    public static <T> boolean remove(Queue<T> queue, T element) {
        return queue.remove(element);
    }
}
