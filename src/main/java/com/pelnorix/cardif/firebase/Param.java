/*
 * Gson model for one key/value entry in a push message's params JSON array.
 */
package com.pelnorix.cardif.firebase;

import com.google.gson.annotations.SerializedName;

public class Param {

    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;
}
