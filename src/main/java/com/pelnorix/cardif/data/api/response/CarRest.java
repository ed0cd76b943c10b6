/*
 * Car state response read by Gson: error count, position, status, charge, weather text,
 * recommendations and evacuation details. Nested objects map straight onto CarStatus and the
 * Evacuation UI model, so a change to either type's JSON shape changes how this response parses.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;
import com.pelnorix.cardif.ui.models.Evacuation;

import java.util.List;

public class CarRest {

    @SerializedName("ObdErrorCount")
    public final Integer errorCount;

    @SerializedName("Latitude")
    public final Float latitude;

    @SerializedName("Longitude")
    public final Float longitude;

    @SerializedName("CarStatus")
    public final CarStatus carStatus;

    @SerializedName("AccumCharge")
    public final Float charge;

    @SerializedName("Weather")
    public final String weather;

    @SerializedName("Recommendations")
    public final List<String> recommendations;

    @SerializedName("Evacuation")
    public final Evacuation evacuation;

    public CarRest(Integer errorCount, Float latitude, Float longitude, CarStatus carStatus, Float charge, String weather, List<String> recommendations, Evacuation evacuation) {
        this.errorCount = errorCount;
        this.latitude = latitude;
        this.longitude = longitude;
        this.carStatus = carStatus;
        this.charge = charge;
        this.weather = weather;
        this.recommendations = recommendations;
        this.evacuation = evacuation;

    }
}
