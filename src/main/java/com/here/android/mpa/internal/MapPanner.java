/*
 * MapObjectManager implements this by forwarding dx, dy and the animation to an inherited MapImpl
 * method.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;

/**
 * Pans a map by a pixel offset.
 */
public interface MapPanner {

    void panBy(int dx, int dy, Map.Animation animation);
}
