/*
 * Holds one key/value string pair, written as Key and Value inside the heartbeat request's Params
 * list.
 */
package com.pelnorix.android.tracking.data.api.models.request;

import com.squareup.moshi.Json;

public class TrackParam {
    @Json(name = "Key")
    public String key;
    @Json(name = "Value")
    public String value;

    public TrackParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
