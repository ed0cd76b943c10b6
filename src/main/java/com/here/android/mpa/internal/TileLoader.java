/*
 * Only declares the cancel handle a tile keeps; it has the same signature as Future.cancel.
 */
package com.here.android.mpa.internal;

/**
 * Loads tile bitmaps in the background; {@link TileTasks} does it.
 */
public class TileLoader {

    /** A pending load, as a tile holds it. */
    public interface TileTask {

        boolean cancel(boolean mayInterruptIfRunning);
    }
}
