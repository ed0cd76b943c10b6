/*
 * Three callbacks for a marker's press, drag and release, each with the screen point where it
 * happened.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.mapping.MapMarker;

/**
 * Hears a marker being pressed, dragged and released.
 */
public interface MarkerListener {

    void onMarkerPressed(MapMarker marker, PointF screenCoord);

    void onMarkerDragged(MapMarker marker, PointF screenCoord);

    void onMarkerReleased(MapMarker marker, PointF screenCoord);
}
