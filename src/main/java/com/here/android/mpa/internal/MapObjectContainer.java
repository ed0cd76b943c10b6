/*
 * MapObjectManager implements this by forwarding each call to an inherited MapImpl method.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

/**
 * The markers of a map and its info bubble adapter, as the info bubble uses them.
 */
public interface MapObjectContainer {

    boolean addMapObject(MapMarker marker);

    boolean removeMapObject(MapMarker marker);

    Map.InfoBubbleAdapter getInfoBubbleAdapter();
}
