/*
 * A typed page of media items, so a page of RatingMedia hands out RatingMedia without casts.
 */
package com.here.android.mpa.search;

import java.util.List;

/**
 * A page of media items of a place.
 */
public class MediaCollectionPage<T extends Media> {

    private final List<T> items;

    /**
     * The list is kept, not copied.
     */
    public MediaCollectionPage(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
