/*
 * A GLSurfaceView for OpenGL ES 2 that renders only when asked. a, b and c forward to onResume,
 * onPause and requestRender.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface of the map view; it draws when asked.
 */
public class MapSurfaceView extends GLSurfaceView {

	public MapSurfaceView(Context context) {
		super(context);
		// This must come before setRenderer, as GLSurfaceView requires.
		setEGLContextClientVersion(2);
	}

	public void setRenderer(MapViewRenderer renderer) {
		super.setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void a() {
		onResume();
	}

	public void b() {
		onPause();
	}

	public void c() {
		requestRender();
	}
}
