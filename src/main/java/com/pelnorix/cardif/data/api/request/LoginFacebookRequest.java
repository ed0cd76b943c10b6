/*
 * Request body carrying a single access token, which Gson serializes under the JSON key
 * AccessToken.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class LoginFacebookRequest {

    @SerializedName("AccessToken")
    public final String facebookToken;


    public LoginFacebookRequest(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
