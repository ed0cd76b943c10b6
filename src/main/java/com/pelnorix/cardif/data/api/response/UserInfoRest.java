/*
 * Holds the basic user details read from JSON: email, three name parts, VIN, mileage, chat key and
 * timeline start date, each null when absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserInfoRest {

    @SerializedName("Email")
    public final String email;

    @SerializedName("FirstName")
    public final String firstName;

    @SerializedName("LastName")
    public final String lastName;

    @SerializedName("SecondName")
    public final String secondName;

    @SerializedName("Vin")
    public final String vin;

    /**
     * Integer, so a missing mileage is null rather than zero.
     */
    @SerializedName("Mileage")
    public final Integer mileage;

    @SerializedName("ChatAuthKey")
    public final String chatAuthKey;

    /**
     * The TimeLineStartDate key goes into a field named startDate here.
     */
    @SerializedName("TimeLineStartDate")
    public final Date startDate;

    public UserInfoRest(String email, String firstName, String lastName, String secondName, String vin,
                        Integer mileage, String chatAuthKey, Date startDate) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.secondName = secondName;
        this.vin = vin;
        this.mileage = mileage;
        this.chatAuthKey = chatAuthKey;
        this.startDate = startDate;
    }
}
