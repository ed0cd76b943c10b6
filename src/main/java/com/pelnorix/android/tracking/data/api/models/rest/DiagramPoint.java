/*
 * Holds one chart point read from JSON: a date string and an integer value. Both are private and
 * exposed only through getters.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.squareup.moshi.Json;

public class DiagramPoint {
    @Json(name = "Date")
    private String date;
    @Json(name = "Value")
    private int value;

    public String getDate() {
        return date;
    }
    public int getValue() {
        return value;
    }
}
