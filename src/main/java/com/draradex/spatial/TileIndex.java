/*
 * A mutable value holder whose three public ints all start at zero.
 */
package com.draradex.spatial;

/**
 * A web-mercator tile: its column, row and zoom level.
 */
public final class TileIndex {

    public int x;

    public int y;

    public int zoom;
}
