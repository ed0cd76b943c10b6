/*
 * Keeps values with the wall-clock time they were put and returns them only while they are at most
 * maxAge milliseconds old. put keeps the synchronized LinkedHashMap ordered from oldest to newest.
 * get checks the age on each read and never removes anything. purgeTask, whenever it is run,
 * removes the expired entries at the front of that order.
 */
package com.draradex.locationengine.apklib.controller;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map whose values expire maxAge milliseconds after they were put; entries are kept in the order
 * they were put, so the oldest come first.
 */
final class TimedCache<K, V> {

    /**
     * Single calls go through the synchronized wrapper. Compound steps lock the map object itself,
     * which is what Collections.synchronizedMap needs for iteration.
     */
    Map<K, CacheEntry<V>> entries = Collections.synchronizedMap(new LinkedHashMap<K, CacheEntry<V>>());

    final long maxAge;

    /**
     * Purge task bound to this cache; each run drops expired entries from the map.
     */
    final Runnable purgeTask = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            Map map = TimedCache.this.entries;
            if (map == null) {
                return;
            }
            Collection values = map.values();
            // One timestamp for the whole pass, so all entries are judged against the same moment.
            long currentTimeMillis = System.currentTimeMillis();
            int i = 0;
            // Iterates and removes under the map's lock, so other code that locks the map never sees
            // it mid-purge.
            synchronized (map) {
                Iterator it = values.iterator();
                // Removes entries from the front until the first one that is not older than maxAge
                while (it.hasNext() && currentTimeMillis - ((TimedCache.CacheEntry) it.next()).timestamp > TimedCache.this.maxAge) {
                    // Removing through the iterator keeps the iteration valid and takes the entry out
                    // of the backing map.
                    it.remove();
                    i++;
                }
            }
            new StringBuilder("[").append(Thread.currentThread().getName()).append("]purged ").append(i).append(" value(s)");
        }
    };

    TimedCache(long maxAge) {
        this.maxAge = maxAge;
    }

    final void put(K key, V value) {
        synchronized (entries) {
            // a value put again moves to the end, as the newest
            entries.remove(key);
            // LinkedHashMap keeps a key's old position when that key is put again, so the remove
            // above is what moves it to the end. purgeTask stops at the first fresh entry and
            // relies on that order.
            entries.put(key, new CacheEntry<V>(value, System.currentTimeMillis()));
        }
    }

    final V get(K key) {
        CacheEntry<V> entry = entries.get(key);
        // An entry exactly maxAge old is still returned, and the purge drops only entries strictly
        // older, so the two agree. Example: with maxAge 5000 and a put at 1000, get returns the
        // value at 6000 and null at 6001.
        return entry != null && System.currentTimeMillis() - entry.timestamp <= maxAge ? entry.value : null;
    }

    static final class CacheEntry<V> {

        final V value;

        final long timestamp;

        CacheEntry(V value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
