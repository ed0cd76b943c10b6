/*
 * Pairs the current user's rating entry with the top list, both converted from a CommonRest
 * response through RatingUser's single and list factories.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.CommonRest;

import java.util.List;

public class CommonRating {

    public final RatingUser currentUser;

    public final List<RatingUser> topList;

    public CommonRating(RatingUser currentUser, List<RatingUser> topList) {
        this.currentUser = currentUser;
        this.topList = topList;
    }

    public static CommonRating from(CommonRest commonRest) {
        return new CommonRating(
                RatingUser.from(commonRest.currentUser),
                RatingUser.from(commonRest.topList)
        );
    }
}
