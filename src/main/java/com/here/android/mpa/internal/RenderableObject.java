/*
 * What a GL drawable object must do: draw at a screen point, keep its texture, give up its GL
 * objects and hear when it is recycled.
 */
package com.here.android.mpa.internal;

import java.util.List;

/**
 * Something a map object draws with GL.
 */
public interface RenderableObject {

    void draw(MapCanvas canvas, float[] projectionMatrix, float screenX, float screenY);

    void ensureTexture();

    /** Gives up the GL objects, to be deleted on the GL thread. */
    List<GlResource> detachGlResources();

    void onRecycle();
}
