/*
 * Login response: Gson fills the auth token and maps the nested UserInfo object into a
 * ProfileRest.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class AuthRest {

    @SerializedName("AuthToken")
    public final String authToken;

    @SerializedName("UserInfo")
    public final ProfileRest profileRest;

    public AuthRest(String authToken, ProfileRest profileRest) {
        this.authToken = authToken;
        this.profileRest = profileRest;
    }
}
