/*
 * Holds an evacuation point's name, address, route, hours, phone and coordinates; Car takes it
 * directly from CarRest, so it is read straight from JSON.
 */
package com.pelnorix.cardif.ui.models;

import com.google.gson.annotations.SerializedName;

public class Evacuation {

    @SerializedName("Name")
    public final String name;

    @SerializedName("Address")
    public final String address;

    @SerializedName("RouteInfo")
    public final String routeInfo;

    @SerializedName("WorkingHours")
    public final String workingHours;

    @SerializedName("Phone")
    public final String phone;

    @SerializedName("Latitude")
    public final Double latitude;

    @SerializedName("Longitude")
    public final Double longitude;

    public Evacuation(String name, String address, String routeInfo, String workingHours, String phone, Double latitude, Double longitude) {
        this.name = name;
        this.address = address;
        this.routeInfo = routeInfo;
        this.workingHours = workingHours;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
