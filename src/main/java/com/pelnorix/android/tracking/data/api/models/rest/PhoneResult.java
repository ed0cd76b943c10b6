/*
 * Holds phone-use statistics for an interval: a rating and two integer figures for phone use while
 * driving, overall and above the speed limit, each with its own diagram series. Either list may be
 * null when the JSON lacks it.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

import java.util.List;

public class PhoneResult extends BaseResult {
    @Json(name = "PhoneRating")
    public int phoneRating;

    @Json(name = "UsingPhoneWhileDriving")
    public int usingPhoneWhileDriving;

    @Json(name = "UsingPhoneWhileDrivingOverSpeedLimit")
    public int usingPhoneWhileDrivingOverSpeedLimit;

    @Json(name = "UsingPhoneWhileDrivingDiagram")
    public List<DiagramPoint> usingPhoneWhileDrivingDiagram;

    @Json(name = "UsingPhoneWhileDrivingOverSpeedLimitDiagram")
    public List<DiagramPoint> usingPhoneWhileDrivingOverSpeedLimitDiagram;
}
