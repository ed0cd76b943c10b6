/*
 * Mileage statistics response filled by Gson: a rating, weekly, monthly, total and predicted
 * annual kilometres, and a DiagramRest series for a chart. All fields are final and boxed, so any
 * key missing from the JSON leaves that field null.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MiliageLevelRest {


    @SerializedName("RatingMileage")
    public final Double ratingMileage;

    @SerializedName("WeeklyAverageKm")
    public final Double weeklyAverageKm;

    @SerializedName("MonthlyAverageKm")
    public final Double monthlyAverageKm;

    @SerializedName("TotalMileageKm")
    public final Double totalMileageKm;

    /**
     * Taken as sent; no projection is computed in this class.
     */
    @SerializedName("PredictedAnnualMileageKm")
    public final Double predictedAnnualMileageKm;

    @SerializedName("MileageDiagram")
    public final List<DiagramRest> mileageDiagram;

    public MiliageLevelRest(Double ratingMileage, Double weeklyAverageKm, Double monthlyAverageKm, Double totalMileageKm, Double predictedAnnualMileageKm, List<DiagramRest> mileageDiagram) {
        this.ratingMileage = ratingMileage;
        this.weeklyAverageKm = weeklyAverageKm;
        this.monthlyAverageKm = monthlyAverageKm;
        this.totalMileageKm = totalMileageKm;
        this.predictedAnnualMileageKm = predictedAnnualMileageKm;
        this.mileageDiagram = mileageDiagram;
    }
}
