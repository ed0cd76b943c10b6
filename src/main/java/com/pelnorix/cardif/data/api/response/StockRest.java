/*
 * Extends CommonRest with a Promotion object; the constructor passes user and users to the
 * superclass and keeps promo here.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockRest extends CommonRest {

    @SerializedName("Promotion")
    public final PromoRest promo;

    public StockRest(RatingUserRest user, List<RatingUserRest> users, PromoRest promo) {
        super(user, users);
        this.promo = promo;
    }
}
