/*
 * Gson fills every field from the capitalised key of the same name in a service entry. The id and
 * the coordinates are primitives, so a missing value becomes 0 instead of null, while the text
 * fields, including code, type and schedule, stay null when absent. Code and Type are plain
 * strings here, with no enum to check them against.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One dealer or service station of ServicesRest.
 */
public class ServiceRest {

    @SerializedName("Id")
    public final int id;

    @SerializedName("Name")
    public final String name;

    @SerializedName("Address")
    public final String address;

    @SerializedName("Phone")
    public final String phone;

    @SerializedName("Code")
    public final String code;

    @SerializedName("Schedule")
    public final String schedule;

    @SerializedName("Latitude")
    public final double latitude;

    @SerializedName("Longitude")
    public final double longitude;

    @SerializedName("Description")
    public final String description;

    @SerializedName("Type")
    public final String type;

    public ServiceRest(int id, String name, String address, String phone, String code, String schedule,
                       double latitude, double longitude, String description, String type) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.code = code;
        this.schedule = schedule;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.type = type;
    }
}
