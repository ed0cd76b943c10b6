/*
 * Turns an AwardRest into display-ready strings for an award badge.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.AwardRest;

public class Badge {

    public final String rating;

    public final String scoring;

    public final String nik;

    public final String action;

    public Badge(String rating, String scoring, String nik, String action) {
        this.rating = rating;
        this.scoring = scoring;
        this.nik = nik;
        this.action = action;
    }

    /**
     * Numeric rang and score become text, with null turned into an empty string rather than
     * "null"; for example, rang 3 gives "3". Nomination and promotion name pass through unchanged.
     */
    public static Badge from(AwardRest awardRest) {
        return new Badge(
                awardRest.rang == null ? "" : String.valueOf(awardRest.rang),
                awardRest.score == null ? "" : String.valueOf(awardRest.score),
                awardRest.nomination,
                awardRest.promotionName
        );
    }

}
