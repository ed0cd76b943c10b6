/*
 * Holds a tile's screen offset, scale and extra offset in pixels, for subclasses to set.
 */
package com.here.android.mpa.internal;

/**
 * Base of a map tile: its place and size on the screen, in pixels.
 */
public abstract class Tile {

    protected float offsetX;
    protected float offsetY;
    protected float scaleX;
    protected float scaleY;
    protected float extraOffset;
}
