/*
 * Declares the gesture callbacks a map view sends: pan and multi-finger start and end, selection
 * of objects, taps, pinch, rotate, tilt and long-press events. Most callbacks return a boolean,
 * and listeners are added through addOnGestureListener.
 */
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.List;

/**
 * The gestures of a map view, and the listeners that hear them.
 */
public interface MapGesture {

    interface OnGestureListener {

        void onPanStart();

        void onPanEnd();

        void onMultiFingerManipulationStart();

        void onMultiFingerManipulationEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        void onPinchLocked();

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        void onRotateLocked();

        boolean onRotateEvent(float rotateAngle);

        boolean onTiltEvent(float angle);

        boolean onLongPressEvent(PointF point);

        void onLongPressRelease();

        boolean onTwoFingerTapEvent(PointF point);
    }

    void addOnGestureListener(OnGestureListener listener);
}
