/*
 * Body of the login call: Gson writes the email and password under the "Email" and "Password"
 * keys.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("Email")
    public final String email;

    @SerializedName("Password")
    public final String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
