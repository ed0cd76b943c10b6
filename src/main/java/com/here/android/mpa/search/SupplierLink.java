/*
 * The id of a data supplier, which Gson reads from the JSON key "id" or the constructor receives.
 */
package com.here.android.mpa.search;

import com.google.gson.annotations.SerializedName;

/**
 * The supplier of a place's or a media item's data.
 */
public class SupplierLink {

    @SerializedName("id")
    private final String id;

    public SupplierLink(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
