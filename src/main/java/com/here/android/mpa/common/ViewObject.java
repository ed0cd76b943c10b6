package com.here.android.mpa.common;

/**
 * Base of everything that can be picked on a map view.
 */
public abstract class ViewObject {
}
