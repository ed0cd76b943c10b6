/*
 * An immutable URL for reporting a fault in a place's data, stored unchecked.
 */
package com.here.android.mpa.search;

/**
 * Where to report a fault in a place's data.
 */
public class ReportingLink {

    private final String url;

    public ReportingLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
