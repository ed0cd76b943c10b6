/*
 * Fuel consumption response: average and total figures plus a list of DiagramRest points for a
 * chart, all set once by Gson and final.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuelRest {

    @SerializedName("AverageFuelConsumption")
    public final Double averageFuelConsumption;

    @SerializedName("TotalFuelConsumption")
    public final Double totalFuelConsumption;

    /**
     * Null when FuelConsumptionDiagram is missing from the JSON.
     */
    @SerializedName("FuelConsumptionDiagram")
    public final List<DiagramRest> fuelDiagram;


    public FuelRest(Double averageFuelConsumption, Double totalFuelConsumption, List<DiagramRest> fuelDiagram) {
        this.averageFuelConsumption = averageFuelConsumption;
        this.totalFuelConsumption = totalFuelConsumption;
        this.fuelDiagram = fuelDiagram;
    }
}
