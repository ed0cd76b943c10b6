/*
 * Rating response holding the current user's entry and the top list, both built by Gson as
 * RatingUserRest objects.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonRest {

    @SerializedName("CurrentUser")
    public final RatingUserRest currentUser;

    @SerializedName("TopList")
    public final List<RatingUserRest> topList;

    public CommonRest(RatingUserRest currentUser, List<RatingUserRest> topList) {
        this.currentUser = currentUser;
        this.topList = topList;
    }
}
