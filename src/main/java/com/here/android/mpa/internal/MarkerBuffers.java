/*
 * Releases the marker renderers' shared buffers; the controller calls it when graphics are
 * detached.
 */
package com.here.android.mpa.internal;

/**
 * Frees the GL buffers shared by the marker renderers.
 */
public class MarkerBuffers {

	public static void c() {
		ImageMarkerRenderer.releaseSharedBuffers();
	}
}
