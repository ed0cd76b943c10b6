/*
 * UI model of one rating entry, converted from RatingUserRest one at a time or as a list. A null
 * input becomes a shared empty entry, and a null list becomes an empty list.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.RatingUserRest;
import com.pelnorix.cardif.ui.models.enums.RatingUserColor;

import java.util.ArrayList;
import java.util.List;

public class RatingUser {

    /**
     * This one instance is returned for every null input. Because color is mutable, a color set on
     * it is seen by every holder of EMPTY.
     */
    public static RatingUser EMPTY = new RatingUser("", 0d, 0d, 0d, "");

    /**
     * No constructor or factory here sets it, so it stays null until assigned.
     */
    public RatingUserColor color;
    public final String name;
    public final Double rank;
    public final Double score;
    public final Double distance;
    public final String photoUrl;

    public RatingUser(String name, Double rank, Double score, Double distance, String photoUrl) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.distance = distance;
        this.photoUrl = photoUrl;
    }

    public static RatingUser from(RatingUserRest ratingUserRest) {
        if (ratingUserRest == null)
            return EMPTY;
        return new RatingUser(ratingUserRest.name, ratingUserRest.rank, ratingUserRest.score, ratingUserRest.distance, ratingUserRest.photoUrl);
    }

    public static List<RatingUser> from(List<RatingUserRest> ratingUserRestList) {
        if (ratingUserRestList == null)
            return new ArrayList<>();

        List<RatingUser> ratingUsers = new ArrayList<>(ratingUserRestList.size());
        for (RatingUserRest ratingUserRest : ratingUserRestList) {
            // Null elements become EMPTY, so the result keeps the input's size and order.
            ratingUsers.add(from(ratingUserRest));
        }
        return ratingUsers;
    }
}
