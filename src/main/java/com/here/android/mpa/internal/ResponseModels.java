/*
 * Gson models for simple replies; the one here reads the items key.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gson models of the server's plain replies.
 */
class ResponseModels {

    /** A list of locations, as the reverse geocoder answers. */
    static class SearchResult {
        @SerializedName("items")
        private List<LocationImpl> items;

        List<LocationImpl> getItems() {
            // A missing items key gives a fresh empty list, never null.
            return items != null ? items : new ArrayList<LocationImpl>();
        }
    }
}
