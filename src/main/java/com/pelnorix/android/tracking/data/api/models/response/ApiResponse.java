package com.pelnorix.android.tracking.data.api.models.response;

import com.squareup.moshi.Json;

/**
 * ApiResponse object returned by api methods.
 */
public class ApiResponse<R extends BaseResult> {
    /**
     * Response result object
     */
    @Json(name = "Result")
    public R result;
    /**
     * Response error object.
     */
    @Json(name = "Error")
    public ResponseError error;
}
