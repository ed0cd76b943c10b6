/*
 * A UrlTileLayer under another name; the constructor passes the URL template, scheme and tile size
 * through unchanged.
 */
package com.here.android.mpa.internal;

/**
 * A tile layer that can be added to a map view.
 */
public class DataLayer extends UrlTileLayer {

    public DataLayer(String urlTemplate, String scheme, int tileSize) {
        super(urlTemplate, scheme, tileSize);
    }
}
