package com.here.android.mpa.mapping;

/**
 * The marker of the device's own position on a map.
 */
public abstract class PositionIndicator {
}
