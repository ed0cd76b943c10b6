/*
 * One entry of a rating list from JSON: display name, rank, score, distance and photo URL, each
 * null when its key is absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class RatingUserRest {

    @SerializedName("Name")
    public final String name;

    /**
     * Rank is a Double, so callers that want a whole position must convert it themselves.
     */
    @SerializedName("Rank")
    public final Double rank;

    @SerializedName("Score")
    public final Double score;

    @SerializedName("Distance")
    public final Double distance;

    @SerializedName("PhotoUrl")
    public final String photoUrl;

    public RatingUserRest(String name, Double rank, Double score, Double distance, String photoUrl) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.distance = distance;
        this.photoUrl = photoUrl;
    }
}
