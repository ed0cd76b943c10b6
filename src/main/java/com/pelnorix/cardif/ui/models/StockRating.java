/*
 * Stock rating model: the current user and top list held by CommonRating, plus a promo, each
 * converted from the response by its own model's from method.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.StockRest;

import java.util.List;

public class StockRating extends CommonRating {

    public final Promo promo;

    public StockRating(RatingUser currentUser, List<RatingUser> topList, Promo promo) {
        super(currentUser, topList);
        this.promo = promo;
    }

    public static StockRating from(StockRest rest) {
        return new StockRating(RatingUser.from(rest.currentUser), RatingUser.from(rest.topList),
                Promo.from(rest.promo));
    }
}
