/*
 * Gson maps the "Code" and "Data" keys onto these fields; T fixes the payload's type for each call
 * that uses the envelope.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every RootService reply: a body code (200 on success) and the payload.
 */
public class BaseResponse<T> {

    @SerializedName("Code")
    public final int code;

    @SerializedName("Data")
    public final T data;

    public BaseResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
