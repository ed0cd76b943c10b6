/*
 * Holds one immutable set of driving statistics for the UI. The static from method builds it from
 * the API response object by copying each field across and putting zero in place of three values
 * that may be absent. Scores and averages are Doubles, while the social-activity and phone-usage
 * values are kept as Number, so their concrete numeric type is whatever the response supplies.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.StatisticsRest;

public class Statistics {

    public final Double drivingLevel;
    public final Double rank;

    public final Double overallScore;
    public final Double speedingScore;
    public final Double mileageScore;
    public final Double manoevresScore;

    public final Double distance;
    public final Double averageSpeed;
    public final Double averageDuration;
    public final Double obdErrorCount;
    public final Double averageFuelConsumption;

    /**
     * Typed as Number rather than Double, so readers must convert with a method such as
     * doubleValue before doing arithmetic.
     */
    public final Number todaySocActivity;
    public final Number summarySocActivity;

    public final Number phoneUsageScore;
    public final Number phoenUdageMinute;

    public Statistics(Double drivingLevel, Double rank, Double overallScore, Double speedingScore,
                      Double mileageScore, Double manoevresScore, Double distance, Double
                              averageSpeed, Double averageDuration, Double obdErrorCount, Double
                              averageFuelConsumption, Number todaySocActivity, Number
                              summarySocActivity, Number phoneUsageScore, Number phoenUdageMinute) {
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
        this.averageFuelConsumption = averageFuelConsumption;
        this.todaySocActivity = todaySocActivity;
        this.summarySocActivity = summarySocActivity;
        this.phoneUsageScore = phoneUsageScore;
        this.phoenUdageMinute = phoenUdageMinute;
    }

    /**
     * Only averageFuelConsumption, phoneUsageScore and phoneUsageMinute are null-checked; every
     * other field is passed through by reference, so a null in the response stays null here.
     */
    public static Statistics from(StatisticsRest statistics) {
        // The fuel conditional mixes an int 0 with a Double, so a missing value becomes 0.0 and is
        // reboxed as a Double. The response's phoneUsageMinute fills the phoenUdageMinute field.
        return new Statistics(
                statistics.drivingLevel,
                statistics.rank,
                statistics.overallScore,
                statistics.speedingScore,
                statistics.mileageScore,
                statistics.manoevresScore,
                statistics.distance,
                statistics.averageSpeed,
                statistics.averageDuration,
                statistics.obdErrorCount,
                statistics.averageFuelConsumption == null
                        ? 0
                        : statistics.averageFuelConsumption,
                statistics.todaySocActivity,
                statistics.summarySocActivity,
                statistics.phoneUsageScore == null ? 0 : statistics.phoneUsageScore,
                statistics.phoneUsageMinute == null ? 0 : statistics.phoneUsageMinute);
    }
}
