/*
 * Holds one entry of the origin dictionary: a display name, its code and a selectable flag.
 * toString prints all three.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

public class TrackOrigin {

    @Json(name = "DisplayName")
    public String displayName;

    @Json(name = "TrackOriginCode")
    public String trackOriginCode;

    @Json(name = "CanBeSelected")
    public boolean canBeSelected;

    public TrackOrigin() {}

    @Override
    public String toString() { return "TrackOrigin { " + "name: " + displayName + ", code: " + trackOriginCode + ", canBeSelected: " + canBeSelected + " }"; }
}
