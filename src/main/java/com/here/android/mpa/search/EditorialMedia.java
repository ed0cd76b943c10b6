package com.here.android.mpa.search;

/**
 * An editorial of a place.
 */
public class EditorialMedia extends Media {
}
