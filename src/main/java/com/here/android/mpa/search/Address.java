/*
 * Address text that Gson reads from the JSON key "text". getText returns null when the key is
 * missing.
 */
package com.here.android.mpa.search;

import com.google.gson.annotations.SerializedName;

/**
 * The postal address of a location.
 */
public class Address {

    @SerializedName("text")
    private String text;

    /** The whole address as one text. */
    public String getText() {
        return text;
    }
}
