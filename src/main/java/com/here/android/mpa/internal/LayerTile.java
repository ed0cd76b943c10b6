/*
 * Wraps BitmapTile without adding state: the two one-letter methods forward to its shared-buffer
 * release and its ready flag.
 */
package com.here.android.mpa.internal;

import android.content.Context;

/**
 * A map tile of a tile layer.
 */
public class LayerTile extends BitmapTile {

	public LayerTile(Context context, int column, int row, int level, String prefix) {
		super(context, column, row, level, prefix);
	}

	/** Frees the GL buffers shared by all tiles. */
	public static void b() {
		releaseBuffers();
	}

	/**
	 * LayerTiles.c() uses this same flag to pick tiles for another load.
	 */
	public boolean q() {
		return isReady();
	}
}
