/*
 * A Gson wrapper for a reply whose page sits under "results"; getPage returns null when that key
 * is absent.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

/**
 * A search reply that wraps its page of places in "results".
 */
class DiscoveryResultPageData {

    @SerializedName("results")
    private DiscoveryResultPageImpl page;

    DiscoveryResultPageImpl getPage() {
        return page;
    }
}
