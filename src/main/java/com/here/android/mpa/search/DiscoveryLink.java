/*
 * An immutable title and URL of a related search.
 */
package com.here.android.mpa.search;

/**
 * A search related to a place.
 */
public class DiscoveryLink {

    private final String title;
    private final String url;

    /**
     * Both values are stored as given, with no check.
     */
    public DiscoveryLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
