/*
 * Holds the body of the heartbeat POST: charge level, Wi-Fi, GPS and mobile data switches, the
 * NotLoadTripsCount value, the device token and a list of key/value parameters. Moshi writes each
 * field under the capitalized JSON name in its annotation.
 */
package com.pelnorix.android.tracking.data.api.models.request;

import com.squareup.moshi.Json;

import java.util.List;

public class HeartBeatRequest {
    @Json(name = "ChargeLevel")
    public double chargeLevel ;
    @Json(name = "WifiEnabled")
    public boolean wifiEnabled;
    @Json(name = "GPSEnabled")
    public boolean gpsEnabled;
    @Json(name = "MobileDataEnabled")
    public boolean mobileDataEnabled;
    @Json(name = "NotLoadTripsCount")
    public int notLoadTripsCount;
    @Json(name = "DeviceToken")
    public String deviceToken;
    @Json(name = "Params")
    public List<TrackParam> params;

    /**
     * Stores each argument as given. params keeps the caller's list reference, so later changes to
     * that list appear in the request.
     */
    public HeartBeatRequest(double chargeLevel, boolean wifiEnabled, boolean gpsEnabled,
                            boolean mobileDataEnabled, int notLoadTripsCount, String deviceToken,
                            List<TrackParam> params)
    {
        this.chargeLevel = chargeLevel;
        this.wifiEnabled = wifiEnabled;
        this.gpsEnabled = gpsEnabled;
        this.mobileDataEnabled = mobileDataEnabled;
        this.notLoadTripsCount = notLoadTripsCount;
        this.deviceToken =  deviceToken;
        this.params = params;
    }

}
