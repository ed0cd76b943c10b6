/*
 * Leaves the GL lifecycle and the textured-quad drawing to subclasses and adds fixed entry points
 * over them. getProgram and drawTexture only forward to the abstract methods, so every caller uses
 * the subclass's program and drawing code.
 */
package com.here.android.mpa.internal;

import android.opengl.GLSurfaceView;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

/**
 * The GL renderer of a map view, run by its GLSurfaceView. Subclasses draw the frames; tiles and
 * markers draw themselves through {@link #drawTexture}.
 */
public abstract class MapRenderer implements GLSurfaceView.Renderer {

    public abstract void onInitialize();

    public abstract void onGlPause();

    public abstract void onGlResume();

    public abstract int getTextureProgram();

    public abstract void drawTexturedQuad(int program, int texId, float[] modelMatrix, FloatBuffer vertTexBuffer,
            FloatBuffer textureBuffer, CharBuffer indexBuffer, int vertexVbo, int texCoordVbo, int indexVbo,
            float alpha);

    /** The texture drawn where a tile has none yet, or -1. */
    public static int getFallbackTextureId() {
        // Read from MapCanvas, so it follows that class's blank texture.
        return MapCanvas.getBlankTextureId();
    }

    public int getProgram() {
        return getTextureProgram();
    }

    public void drawTexture(int program, int texId, float[] modelMatrix, FloatBuffer vertTexBuffer,
            FloatBuffer textureBuffer, CharBuffer indexBuffer, int vertexVbo, int texCoordVbo, int indexVbo,
            float alpha) {
        // All arguments pass through unchanged, alpha included.
        drawTexturedQuad(program, texId, modelMatrix, vertTexBuffer, textureBuffer, indexBuffer, vertexVbo,
                texCoordVbo, indexVbo, alpha);
    }
}
