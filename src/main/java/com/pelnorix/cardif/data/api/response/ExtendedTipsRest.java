/*
 * Gson reads latitude, longitude and title from the matching capitalised keys. The coordinates are
 * boxed Double, so a tip sent without a place comes through with null rather than 0.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A trip tip with the place it belongs to.
 */
public class ExtendedTipsRest {

    @SerializedName("Latitude")
    public final Double latitude;

    @SerializedName("Longitude")
    public final Double longitude;

    @SerializedName("Title")
    public final String title;

    public ExtendedTipsRest(Double latitude, Double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }
}
