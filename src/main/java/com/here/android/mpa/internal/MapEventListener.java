/*
 * Wraps one key string. equals and hashCode use only that key, so two instances with the same key
 * are interchangeable as set members or map keys. The key must not be null, or both methods throw.
 */
package com.here.android.mpa.internal;

/**
 * A map scheme or overlay, named by its key ("normal.day", "traffic"…).
 */
public class MapEventListener {

    private final String key;

    public MapEventListener(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapEventListener && key.equals(((MapEventListener) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
