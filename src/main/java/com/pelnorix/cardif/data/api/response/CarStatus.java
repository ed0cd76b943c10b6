/*
 * Maps the status codes "0" to "3" from the JSON onto constants, each holding the string resource
 * id used to show it.
 */
package com.pelnorix.cardif.data.api.response;

import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.pelnorix.cardif.R;

public enum CarStatus {
    @SerializedName("0")
    PARKING(R.string.car_status_parking),
    @SerializedName("1")
    DRIVING(R.string.car_status_driving),
    @SerializedName("2")
    UNKNOWN(R.string.car_status_no_data),
    @SerializedName("3")
    EVACUATED(R.string.car_status_evacuated);

    /**
     * An R.string id, not text; resolve it through a Context.
     */
    @StringRes
    public final int label;

    CarStatus(@StringRes int label) {
        this.label = label;
    }
}
