/*
 * Holds the heartbeat response: EnableLogging and EnableTracking flags on top of the shared code
 * and message.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;
import com.squareup.moshi.Json;

public class HeartBitResult extends BaseResult {
    @Json(name = "EnableLogging")
    public boolean enableLogging;
    @Json(name = "EnableTracking")
    public boolean enableTracking;

    /**
     * Prints only the two flags; code and message are left out.
     */
    @Override
    public String toString() {
        return "HeartBitResult { enableLogging : " + enableLogging + " enableTracking : " + enableTracking + "}";
    }
}
