package com.here.android.mpa.search;

/**
 * An image of a place.
 */
public class ImageMedia extends Media {
}
