/*
 * One chart point, a date and a value, both read by Gson; the date must match the format that Gson
 * instance accepts.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DiagramRest {

    @SerializedName("Date")
    public final Date date;

    @SerializedName("Value")
    public final Double value;

    public DiagramRest(Date date, Double value) {
        this.date = date;
        this.value = value;
    }
}
