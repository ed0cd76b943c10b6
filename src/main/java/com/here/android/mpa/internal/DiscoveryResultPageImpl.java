/*
 * A Gson model of one page of search results, whose items become public Place objects in reply
 * order. It also holds the request headers, which are never read from JSON.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page of places found by a search.
 */
class DiscoveryResultPageImpl {

    @SerializedName("items")
    private List<PlaceImpl> items;
    /**
     * Transient, so Gson neither reads nor writes it; only setHeaders sets it.
     */
    private transient HashMap<String, String> headers;

    /** The page that a wrapped reply holds. */
    static DiscoveryResultPageImpl fromData(DiscoveryResultPageImpl page) {
        // Returns null when the page has no items key; the page itself must not be null.
        return page.items != null ? page : null;
    }

    static DiscoveryResultPage toPublic(DiscoveryResultPageImpl page) {
        List<Place> places = new ArrayList<Place>();
        // With no items the public page is empty, not null; each item goes through
        // PlaceImpl.toPlace.
        if (page.items != null) {
            for (PlaceImpl item : page.items) {
                places.add(PlaceImpl.toPlace(item));
            }
        }
        return new DiscoveryResultPage(places);
    }

    /** The headers the request was sent with. */
    void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
