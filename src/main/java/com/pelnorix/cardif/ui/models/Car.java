/*
 * Combines live vehicle data from CarRest with car details held in the user's Profile into one
 * mutable view object.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.CarRest;
import com.pelnorix.cardif.data.api.response.CarStatus;

import java.util.List;

public class Car {

    public Integer errorCount;

    public Float latitude;

    public Float longitude;

    public CarStatus carStatus;

    public String model;

    public String brand;

    public String carImage;

    public Float charge;

    public String weather;

    /**
     * Filled from the response's recommendations list.
     */
    public List<String> advices;

    public Boolean needSheduleTI;

    public Evacuation evacuation;

    public Car(Integer errorCount, Float latitude, Float longitude, CarStatus carStatus,
               String model, String brand, String carImage, Float charge, String weather,
               List<String> advices, Boolean needSheduleTI, Evacuation evacuation) {
        this.errorCount = errorCount;
        this.latitude = latitude;
        this.longitude = longitude;
        this.carStatus = carStatus;
        this.model = model;
        this.brand = brand;
        this.carImage = carImage;
        this.charge = charge;
        this.weather = weather;
        this.advices = advices;
        this.needSheduleTI = needSheduleTI;
        this.evacuation = evacuation;
    }

    /**
     * Status, position, charge, error count, weather, recommendations and evacuation come from
     * carRest. Model, brand (the profile's manufacturer), photo and the inspection flag come from
     * profile, so both arguments are required.
     */
    public static Car from(CarRest carRest, Profile profile) {
        return new Car(carRest.errorCount, carRest.latitude, carRest.longitude, carRest.carStatus,
                profile.getCarModel(), profile.getCarManufacturer(), profile.getCarPhoto(), carRest.charge,
                carRest.weather, carRest.recommendations, profile.getNeedTI(), carRest.evacuation);
    }

}
