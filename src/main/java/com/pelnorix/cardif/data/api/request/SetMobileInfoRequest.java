/*
 * Immutable request body describing the device: a name, a unique id and an OS version string, each
 * sent by Gson under its own key.
 */
package com.pelnorix.cardif.data.api.request;

import com.google.gson.annotations.SerializedName;

public class SetMobileInfoRequest {

    @SerializedName("MobileName")
    public final String mobileName;

    @SerializedName("MobileUid")
    public final String mobileUid;

    @SerializedName("OsVersion")
    public final String osVersion;

    public SetMobileInfoRequest(String mobileName, String mobileUid, String osVersion) {
        this.mobileName = mobileName;
        this.mobileUid = mobileUid;
        this.osVersion = osVersion;
    }
}
