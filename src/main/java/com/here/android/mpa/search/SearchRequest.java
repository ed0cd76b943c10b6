/*
 * Searches places for a text around an optional centre. Every call forwards to a SearchRequestImpl
 * that the request owns.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.SearchRequestImpl;

/**
 * Searches places for a text around a point.
 */
public class SearchRequest {

    private final SearchRequestImpl impl = new SearchRequestImpl();

    public SearchRequest(String text) {
        // The query text goes to the impl unchecked.
        impl.setQuery(text);
    }

    public SearchRequest setSearchCenter(GeoCoordinate center) {
        impl.setLocation(center);
        // Returns this so the centre can be chained after the constructor and before execute.
        return this;
    }

    /** @return NONE when the request is sent; the listener then gets the places found. */
    public ErrorCode execute(ResultListener<DiscoveryResultPage> listener) {
        return impl.submit(listener);
    }

    public boolean cancel() {
        return impl.cancel();
    }
}
