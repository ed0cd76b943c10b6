/*
 * Request body with a VIN string and two optional numbers, mileage and car model id; the boxed
 * Integers allow either to be null.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class VinRequest {

    @SerializedName("Vin")
    public final String vin;

    @SerializedName("Mileage")
    public final Integer mileage;

    @SerializedName("CarModelId")
    public final Integer carModelId;

    public VinRequest(String vin, Integer mileage, Integer carModelId) {
        this.vin = vin;
        this.mileage = mileage;
        this.carModelId = carModelId;
    }
}
