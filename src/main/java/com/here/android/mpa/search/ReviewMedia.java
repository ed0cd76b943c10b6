package com.here.android.mpa.search;

/**
 * A review of a place.
 */
public class ReviewMedia extends Media {
}
