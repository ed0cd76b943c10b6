/*
 * Body of the registration call, serialized by Gson as "Email", "Password" and "Vin"; the fields
 * are final, so each request is built whole through the constructor.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {

    @SerializedName("Email")
    public final String email;

    @SerializedName("Password")
    public final String password;

    @SerializedName("Vin")
    public final String vin;

    public RegistrationRequest(String email, String password, String vin) {
        this.email = email;
        this.password = password;
        this.vin = vin;
    }
}
