/*
 * Collects the user's overall driving statistics from one JSON object: level, rank, scores by
 * category, distance and averages, OBD error count, social activity, fuel use and phone use. Gson
 * fills each public final field from its key, and the class does nothing beyond storing them.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class StatisticsRest {

    @SerializedName("DrivingLevel")
    public final Double drivingLevel;

    @SerializedName("Rank")
    public final Double rank;

    @SerializedName("OverallScore")
    public final Double overallScore;

    @SerializedName("SpeedingScore")
    public final Double speedingScore;

    @SerializedName("MileageScore")
    public final Double mileageScore;

    /**
     * The key is spelled ManoevresScore and must stay that way to match the server's JSON; the
     * Java field name can change freely.
     */
    @SerializedName("ManoevresScore")
    public final Double manoevresScore;

    @SerializedName("Distance")
    public final Double distance;

    @SerializedName("AverageSpeed")
    public final Double averageSpeed;

    @SerializedName("AverageDuration")
    public final Double averageDuration;

    /**
     * A count typed as Double, so a whole number arrives as, for example, 3.0 and must be
     * converted before it is shown as an integer.
     */
    @SerializedName("ObdErrorCount")
    public final Double obdErrorCount;

    /**
     * The two social-activity values and the two phone values are Number, not Double, so each can
     * be whole or fractional.
     */
    @SerializedName("TodaySocActivity")
    public final Number todaySocActivity;

    @SerializedName("SummarySocActivity")
    public final Number summarySocActivity;

    /**
     * Mapped from AverageFuelConsumptionMonthly; the field name leaves out the period.
     */
    @SerializedName("AverageFuelConsumptionMonthly")
    public final Double averageFuelConsumption;

    /**
     * PhoneLevel becomes phoneUsageScore, and AveragePhoneUsageMin becomes phoneUsageMinute.
     */
    @SerializedName("PhoneLevel")
    public final Number phoneUsageScore;

    @SerializedName("AveragePhoneUsageMin")
    public final Number phoneUsageMinute;

    /**
     * Fifteen positional arguments, mostly Double, so an ordering mistake still compiles; they
     * follow the field order.
     */
    public StatisticsRest(Double drivingLevel, Double rank, Double overallScore, Double speedingScore,
                          Double mileageScore, Double manoevresScore, Double distance,
                          Double averageSpeed, Double averageDuration, Double obdErrorCount,
                          Number todaySocActivity, Number summarySocActivity, Double averageFuelConsumption,
                          Number phoneUsageScore, Number phoneUsageMinute) {
        this.drivingLevel = drivingLevel;
        this.rank = rank;
        this.overallScore = overallScore;
        this.speedingScore = speedingScore;
        this.mileageScore = mileageScore;
        this.manoevresScore = manoevresScore;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.averageDuration = averageDuration;
        this.obdErrorCount = obdErrorCount;
        this.todaySocActivity = todaySocActivity;
        this.summarySocActivity = summarySocActivity;
        this.averageFuelConsumption = averageFuelConsumption;
        this.phoneUsageScore = phoneUsageScore;
        this.phoneUsageMinute = phoneUsageMinute;
    }


}
