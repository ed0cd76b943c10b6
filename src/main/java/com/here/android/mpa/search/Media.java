/*
 * The base of a place's media kinds. Gson fills the supplier of every subclass from the JSON key
 * "supplier".
 */
package com.here.android.mpa.search;

import com.google.gson.annotations.SerializedName;

/**
 * A media item of a place: an editorial, an image, a rating or a review.
 */
public abstract class Media {

    public enum Type {
        EDITORIAL,
        IMAGE,
        RATING,
        REVIEW
    }

    @SerializedName("supplier")
    private SupplierLink supplier;

    public SupplierLink getSupplier() {
        return supplier;
    }
}
