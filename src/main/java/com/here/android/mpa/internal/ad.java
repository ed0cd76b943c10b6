package com.here.android.mpa.internal;

/**
 * Frees the GL buffers shared by the marker renderers.
 */
public class ad {

	public static void c() {
		ImageMarkerRenderer.releaseSharedBuffers();
	}
}
