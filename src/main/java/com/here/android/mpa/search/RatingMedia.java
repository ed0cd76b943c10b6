/*
 * One supplier's rating of a place, which Gson reads from the keys "count" and "average".
 */
package com.here.android.mpa.search;

import com.google.gson.annotations.SerializedName;

/**
 * The rating of a place by one supplier.
 */
public class RatingMedia extends Media {

    /**
     * If a key is missing, count stays 0 and average stays 0.0.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("average")
    private double average;

    public int getCount() {
        return count;
    }

    public double getAverage() {
        return average;
    }
}
