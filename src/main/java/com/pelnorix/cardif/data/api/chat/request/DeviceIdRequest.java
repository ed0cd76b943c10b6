/*
 * Gson request body pairing a language code and a device id, written as "LangCode" and
 * "DeviceUid"; the constructor takes language first, then id.
 */
package com.pelnorix.cardif.data.api.chat.request;

import com.google.gson.annotations.SerializedName;

public class DeviceIdRequest {

    @SerializedName("LangCode")
    private String lang;

    @SerializedName("DeviceUid")
    private String id;

    public DeviceIdRequest(String lang, String id) {
        this.lang = lang;
        this.id = id;
    }

}
