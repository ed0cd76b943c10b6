package com.draradex.locationengine.apklib.controller;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Purge task bound to one TimedCache; each run drops expired entries from that cache's map.
 */
final class TimedCache$1<K, V> implements Runnable {
    final TimedCache<K, V> owner;

    TimedCache$1(TimedCache<K, V> cache) {
        this.owner = cache;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Map map = this.owner.entries;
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
            while (it.hasNext() && currentTimeMillis - ((TimedCache.CacheEntry) it.next()).timestamp > this.owner.maxAge) {
                // Removing through the iterator keeps the iteration valid and takes the entry out
                // of the backing map.
                it.remove();
                i++;
            }
        }
        new StringBuilder("[").append(Thread.currentThread().getName()).append("]purged ").append(i).append(" value(s)");
    }
}
