package com.pelnorix.android.tracking.data.api.models.response;

import com.squareup.moshi.Json;

/**
 * Object represents server error
 */

public class ResponseError {
    /**
     * Error code
     */
    @Json(name = "Code")
    public int code;

    /**
     * Error message
     */
    @Json(name = "Message")
    public String message;
}
