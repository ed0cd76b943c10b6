/*
 * Holds mileage statistics for an interval: a rating, weekly and monthly averages, a summary, an
 * expected yearly figure and a diagram. The distance figures are floats, so fractions from the
 * server are kept, while the rating is an int.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class MileageResult extends BaseResult {
    /**
     * Rating
     */
    @Json(name = "MileageRating")
    public int mileageRating;

    @Json(name = "AverageMileageForWeek")
    public float averageMileageForWeek;

    @Json(name = "AverageMileageForMonth")
    public float averageMileageForMonth;

    @Json(name = "MileageSummary")
    public float mileageSummary;

    @Json(name = "ExpectedYearMileage")
    public float expectedYearMileage;

    @Json(name = "MileageDiagram")
    public List<DiagramPoint> mileageDiagram;
}
