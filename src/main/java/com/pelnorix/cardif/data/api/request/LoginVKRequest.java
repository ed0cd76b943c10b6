/*
 * Request body pairing an access token with an email address, which Gson serializes under the keys
 * AccessToken and Email.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class LoginVKRequest {

    @SerializedName("AccessToken")
    public final String facebookToken;

    @SerializedName("Email")
    public final String email;

    public LoginVKRequest(String facebookToken, String email) {
        this.facebookToken = facebookToken;
        this.email = email;
    }
}
