/*
 * Turns each category of driving-statistics response into one shared display model: a rating, four
 * numbered values and up to three chart point lists, tagged with a StatisticInfoType and a date.
 * Each static from overload maps one response type into the same ten-argument constructor,
 * rounding or zeroing values and passing unused chart slots as empty lists. convertGraph turns a
 * diagram list into chart Entry points padded with a zero point at each end. The class exposes
 * only getters, so a model is fixed once built.
 */
package com.pelnorix.cardif.ui.models;

import com.github.mikephil.charting.data.Entry;
import com.pelnorix.cardif.data.api.response.DiagramRest;
import com.pelnorix.cardif.data.api.response.DrivingRest;
import com.pelnorix.cardif.data.api.response.FuelRest;
import com.pelnorix.cardif.data.api.response.ManueversRest;
import com.pelnorix.cardif.data.api.response.MiliageLevelRest;
import com.pelnorix.cardif.data.api.response.PhoneRest;
import com.pelnorix.cardif.data.api.response.SocialRest;
import com.pelnorix.cardif.data.api.response.SpeedingRest;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StatisticInfoModel {

    /**
     * Set to 0 by the fuel overload; the other overloads take it from the response, rounded or
     * converted with intValue.
     */
    private int rating; // итоговый рейтинг поездки
    private int topLeftValue; // ツ = A
    private int topRightValue; // Ξ = B
    /**
     * Boxed, but every factory passes an int, so it is never null when built through from. Only
     * the public constructor can store null here, and the same holds for bottomRightValue.
     */
    private Integer bottomLeftValue; // Σ = C
    private Integer bottomRightValue; // ω = D
    /**
     * Each list is null when the source diagram was null, an immutable empty list when the
     * category has no such chart, or otherwise a list built by convertGraph.
     */
    private List<Entry> grafhPoints1;  // A графика
    private List<Entry> grafhPoints2;  // B графика
    private List<Entry> grafhPoints3;  // C графика
    private StatisticInfoType type;
    private Date date;

    //region constructors
    public StatisticInfoModel(int rating, int topLeftValue, int topRightValue, Integer bottomLeftValue, Integer bottomRightValue, List<Entry> grafhPoints1, List<Entry> grafhPoints2, List<Entry> grafhPoints3, StatisticInfoType type, Date date) {
        this.rating = rating;
        this.topLeftValue = topLeftValue;
        this.topRightValue = topRightValue;
        this.bottomLeftValue = bottomLeftValue;
        this.bottomRightValue = bottomRightValue;
        this.grafhPoints1 = grafhPoints1;
        this.grafhPoints2 = grafhPoints2;
        this.grafhPoints3 = grafhPoints3;
        this.type = type;
        this.date = date;
    }

    /**
     * Math.round rounds halves up before the value is narrowed to int, so 12.5 km becomes 13 and
     * 12.4 becomes 12.
     */
    public static StatisticInfoModel from(MiliageLevelRest rest, Date date) {
        return new StatisticInfoModel(
                (int)Math.round(rest.ratingMileage), // rating
                (int)Math.round(rest.weeklyAverageKm), // A
                (int)Math.round(rest.monthlyAverageKm), // B
                (int)Math.round(rest.totalMileageKm), // C
                (int)Math.round(rest.predictedAnnualMileageKm), // D
                convertGraph(rest.mileageDiagram),
                Collections.<Entry>emptyList(),
                Collections.<Entry>emptyList(),
                StatisticInfoType.MILEAGE,
                date
        );
    }

    /**
     * The first chart is the acceleration diagram and the second is the braking diagram, the
     * reverse of the order of the per-100-km values A and B.
     */
    public static StatisticInfoModel from(ManueversRest rest, Date date) {
        return new StatisticInfoModel(
                (int)Math.round(rest.getRatingManoevres()),
                (int)Math.round(rest.getHarshBrakingPer100km()),
                (int)Math.round(rest.getRapidAccelerationsPer100km()),
                (int)Math.round(rest.getHarshBraking()),
                (int)Math.round(rest.getRapidAccelerations()),
                convertGraph(rest.getRapidAccelerationDiagram()),
                convertGraph(rest.getHarshBrakingDiagram()),
                Collections.<Entry>emptyList(),
                StatisticInfoType.MANEUVER,
                date
        );
    }

    /**
     * Both chart slots hold the first and second speeding-level diagrams, in the same order as A
     * and B, while C and D hold the average and maximum speed.
     */
    public static StatisticInfoModel from(SpeedingRest rest, Date date) {
        return new StatisticInfoModel(
                (int)Math.round(rest.getRatingOverSpeed()),
                (int)Math.round(rest.getFirstSpeedingLevel()),
                (int)Math.round(rest.getSecondSpeedingLevel()),
                (int)Math.round(rest.getAverageSpeed()),
                (int)Math.round(rest.getMaximumSpeed()),
                convertGraph(rest.getFirstSpeedingLevelDiagram()),
                convertGraph(rest.getSecondSpeedingLevelDiagram()),
                Collections.<Entry>emptyList(),
                StatisticInfoType.SPEEDING,
                date
        );
    }

    /**
     * This is the only overload that fills all three chart slots, with the day, night and
     * rush-hour diagrams.
     */
    public static StatisticInfoModel from(DrivingRest rest, Date date) {
        return new StatisticInfoModel(
                (int)Math.round(rest.getRatingDriving()),
                (int)Math.round(rest.getDailyAverageDrivingTimeMin()),
                (int)Math.round(rest.getNightHours()),
                (int)Math.round(rest.getTotalDriveTimeHours()),
                (int)Math.round(rest.getRushHours()),
                convertGraph(rest.getDayHoursDiagram()),
                convertGraph(rest.getNightHoursDiagram()),
                convertGraph(rest.getRushHoursDiagram()),
                StatisticInfoType.DRIVING,
                date
        );
    }

    /**
     * Fuel has no rating, C or D in this mapping, so they are 0 rather than null; only A, B and
     * the fuel chart carry data.
     */
    public static StatisticInfoModel from(FuelRest rest, Date date) {
        return new StatisticInfoModel(
                0,
                (int)Math.round(rest.averageFuelConsumption),
                (int)Math.round(rest.totalFuelConsumption),
                0,
                0,
                convertGraph(rest.fuelDiagram),
                Collections.<Entry>emptyList(),
                Collections.<Entry>emptyList(),
                StatisticInfoType.FUEL,
                date
        );
    }

    /**
     * Unlike the rounded overloads, this value is null-checked, with null becoming 0, and is
     * converted with intValue rather than Math.round.
     */
    public static StatisticInfoModel from(SocialRest rest, Date date) {
        return new StatisticInfoModel(
                rest.socialActivitySummary == null ? 0 : rest.socialActivitySummary.intValue(),
                0,
                0,
                0,
                0,
                convertGraph(rest.socialDiagram),
                Collections.<Entry>emptyList(),
                Collections.<Entry>emptyList(),
                StatisticInfoType.SOCIAL_ACTIVITY,
                date
        );
    }

    /**
     * Only the rating, A and B come from the response, each with null becoming 0. C and D are
     * always 0.
     */
    public static StatisticInfoModel from(PhoneRest rest, Date date) {
        return new StatisticInfoModel(
                rest.phoneRating == null ? 0 : rest.phoneRating.intValue(),
                rest.usingPhoneWhileDriving == null ? 0 : rest.usingPhoneWhileDriving.intValue(),
                rest.usingPhoneWhileDrivingOverSpeedLimit == null ? 0 : rest.usingPhoneWhileDrivingOverSpeedLimit.intValue(),
                0,
                0,
                convertGraph(rest.usingPhoneWhileDrivingDiagram),
                Collections.<Entry>emptyList(),
                Collections.<Entry>emptyList(),
                StatisticInfoType.PHONE,
                date
        );
    }
    //endregion

    private static List<Entry> convertGraph(List<DiagramRest> diagramList) {
        // A null input gives null, not an empty list, so the chart getters can return null. An
        // empty input gives an empty list with no padding.
        if (diagramList == null)
            return null;

        // The two extra slots make room for the zero points added at both ends.
        List<Entry> result = new ArrayList<>(diagramList.size() + 2);

        for (int i = 0; i < diagramList.size(); i++) {
            DiagramRest item = diagramList.get(i);
            Date date = item.date;
            // X starts at 1 to leave x = 0 free for the leading padding point. The item's date
            // becomes the entry's data object, and its value is converted through Float.
            result.add(new Entry(i + 1, new Float(item.value).floatValue(), date));
        }

        // Padding is added only when there is at least one point. For example, values 5 and 8 give
        // (1,5) and (2,8), then (0,0) is added in front and (3,0) after the last point, so the
        // line starts and ends at zero.
        if (!result.isEmpty()) {
            // Inserting at index 0 shifts the other points, so the element read next at the end is
            // still the final data point.
            result.add(0, new Entry(0, 0));
            Entry e = result.get(result.size() - 1);
            result.add(new Entry(e.getX() + 1, 0));
        }

        return result;
    }

    public int getRating() {
        return rating;
    }

    public int getTopLeftValue() {
        return topLeftValue;
    }

    public int getTopRightValue() {
        return topRightValue;
    }

    public Integer getBottomLeftValue() {
        return bottomLeftValue;
    }

    public Integer getBottomRightValue() {
        return bottomRightValue;
    }

    /**
     * Returns the stored list without copying it. Some of these lists are immutable empty lists,
     * so callers must not add to them.
     */
    public List<Entry> getGrafhPoints1() {
        return grafhPoints1;
    }

    public List<Entry> getGrafhPoints2() {
        return grafhPoints2;
    }

    public List<Entry> getGrafhPoints3() {
        return grafhPoints3;
    }

    public StatisticInfoType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
