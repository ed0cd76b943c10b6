/*
 * Describes one promotion from JSON: name, prize, end date, description, two winner counts and a
 * formula string, each left null when its key is absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PromoRest {

    @SerializedName("Name")
    public final String name;

    @SerializedName("Prize")
    public final String prize;

    @SerializedName("EndDate")
    public final Date endDate;

    @SerializedName("Description")
    public final String description;

    /**
     * The WinnersCount key is stored in the field wings, and the constructor's winnersCount
     * argument goes to the same field.
     */
    @SerializedName("WinnersCount")
    public final Integer wings;

    /**
     * Number rather than Integer, unlike the other count, so callers choose the numeric form
     * themselves.
     */
    @SerializedName("RandomWinnersCount")
    public final Number randomWinnersCount;

    @SerializedName("Formula")
    public final String formula;

    public PromoRest(String name, String prize, Date endDate, String description,
                     Integer winnersCount, Number randomWinnersCount, String formula) {
        this.name = name;
        this.prize = prize;
        this.endDate = endDate;
        this.description = description;
        this.wings = winnersCount;
        this.randomWinnersCount = randomWinnersCount;
        this.formula = formula;
    }
}
