package com.pelnorix.android.tracking.data.api.models.response;

import com.squareup.moshi.Json;

/**
 * Base result object
 */

public abstract class BaseResult {
    /**
     * Response code, like 200 code in HTTP protocol.
     */
    @Json(name = "Code")
    public int code;

    /**
     * Response message
     */
    @Json(name = "Message")
    public String message;
}
