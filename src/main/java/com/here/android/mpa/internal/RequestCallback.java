package com.here.android.mpa.internal;

/**
 * Hears the end of a tile download.
 */
public interface RequestCallback {

    /** The request succeeded when {@link TileRequest#getData()} is not null. */
    void onRequestComplete(TileRequest request);
}
