/*
 * A Gson model read from a reply: name and language come from the JSON keys of the same names, and
 * either is null when its key is absent.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

/**
 * Another name of a place, in a language.
 */
class AlternativeName {

    @SerializedName("name")
    private String name;
    @SerializedName("language")
    private String language;

    String getName() {
        return name;
    }

    String getLanguage() {
        return language;
    }
}
