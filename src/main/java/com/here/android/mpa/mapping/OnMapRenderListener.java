/*
 * Callbacks around each frame, size changes, graphics detachment and render buffer creation.
 */
package com.here.android.mpa.mapping;

/**
 * Hears the frames of a map view.
 */
public interface OnMapRenderListener {

    void onPreDraw();

    void onPostDraw(boolean invalidated, long renderTime);

    void onSizeChanged(int width, int height);

    void onGraphicsDetached();

    void onRenderBufferCreated();
}
