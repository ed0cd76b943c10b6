/*
 * Immutable UI model of a promotion, built from PromoRest by copying its public fields; the
 * winners count comes from the response's randomWinnersCount field.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.PromoRest;

import java.util.Date;

public class Promo {

    public final String name;
    public final String prize;
    public final Date endDate;
    public final String description;
    public final Integer wings;
    public final String formula;
    public final Number promoWinnersCount;

    public Promo(String name, String prize, Date endDate, String description, Integer wings, String formula, Number promoWinnersCount) {
        this.name = name;
        this.prize = prize;
        this.endDate = endDate;
        this.description = description;
        this.wings = wings;
        this.formula = formula;
        this.promoWinnersCount = promoWinnersCount;
    }

    public static Promo from(PromoRest promoRest) {
        // A null response gives a null Promo rather than an empty one, so callers must check the
        // result.
        if (promoRest == null)
            return null;
        return new Promo(promoRest.name, promoRest.prize, promoRest.endDate, promoRest.description, promoRest.wings, promoRest.formula, promoRest.randomWinnersCount);
    }
}
