/*
 * A width and a height in pixels, with package-private getters and no setters.
 */
package com.here.android.mpa.internal;

/**
 * The size in pixels of the images that a reply should link.
 */
class ImageDimension {

    private int width;
    private int height;

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
