/*
 * Wraps the list of places that a search returned.
 */
package com.here.android.mpa.search;

import java.util.List;

/**
 * The places that a search found.
 */
public class DiscoveryResultPage {

    private final List<Place> items;

    /**
     * The list is kept, not copied, so later edits to it show through getItems.
     */
    public DiscoveryResultPage(List<Place> items) {
        this.items = items;
    }

    public List<Place> getItems() {
        return items;
    }
}
