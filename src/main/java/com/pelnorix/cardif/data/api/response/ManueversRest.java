/*
 * Braking and acceleration statistics response: a rating, absolute counts of harsh braking and
 * rapid acceleration, the same two figures per 100 km, and one DiagramRest series for each. Gson
 * sets the private fields by reflection. The getters are the only read path, and with no setters
 * the fields are not reassigned after parsing.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManueversRest {


    @SerializedName("RatingManoevres")
    private Double ratingManoevres;
    @SerializedName("HarshBraking")
    private Double harshBraking;
    @SerializedName("RapidAccelerations")
    private Double rapidAccelerations;
    /**
     * Per-100 km figures come straight from the JSON; nothing here derives them from the raw
     * counts or any distance.
     */
    @SerializedName("RapidAccelerationsPer100km")
    private Double rapidAccelerationsPer100km;
    @SerializedName("HarshBrakingPer100km")
    private Double harshBrakingPer100km;
    /**
     * Either diagram list is null when its key is absent, and its getter returns the same list
     * rather than a copy.
     */
    @SerializedName("RapidAccelerationDiagram")
    private List<DiagramRest> rapidAccelerationDiagram;
    @SerializedName("HarshBrakingDiagram")
    private List<DiagramRest> harshBrakingDiagram;

    /**
     * Gson does not call this constructor; it serves code that builds instances directly, taking
     * the values in field order.
     */
    public ManueversRest(Double ratingManoevres, Double harshBraking, Double rapidAccelerations, Double rapidAccelerationsPer100km, Double harshBrakingPer100km, List<DiagramRest> rapidAccelerationDiagram, List<DiagramRest> harshBrakingDiagram) {
        this.ratingManoevres = ratingManoevres;
        this.harshBraking = harshBraking;
        this.rapidAccelerations = rapidAccelerations;
        this.rapidAccelerationsPer100km = rapidAccelerationsPer100km;
        this.harshBrakingPer100km = harshBrakingPer100km;
        this.rapidAccelerationDiagram = rapidAccelerationDiagram;
        this.harshBrakingDiagram = harshBrakingDiagram;
    }

    public Double getRatingManoevres() {
        return ratingManoevres;
    }

    public Double getHarshBraking() {
        return harshBraking;
    }

    public Double getRapidAccelerations() {
        return rapidAccelerations;
    }

    public Double getRapidAccelerationsPer100km() {
        return rapidAccelerationsPer100km;
    }

    public Double getHarshBrakingPer100km() {
        return harshBrakingPer100km;
    }

    public List<DiagramRest> getRapidAccelerationDiagram() {
        return rapidAccelerationDiagram;
    }

    public List<DiagramRest> getHarshBrakingDiagram() {
        return harshBrakingDiagram;
    }
}
