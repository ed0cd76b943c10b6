/*
 * Holds phone-use figures from a JSON response: a rating, two totals, and a series of DiagramRest
 * points behind each total. Gson fills the public final fields by key and leaves any absent key
 * null.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneRest {

    /**
     * Declared as Number so the JSON may carry whole or fractional values; read it with intValue()
     * or doubleValue() as the caller needs.
     */
    @SerializedName("PhoneRating")
    public final Number phoneRating;

    @SerializedName("UsingPhoneWhileDriving")
    public final Number usingPhoneWhileDriving;

    @SerializedName("UsingPhoneWhileDrivingOverSpeedLimit")
    public final Number usingPhoneWhileDrivingOverSpeedLimit;

    @SerializedName("UsingPhoneWhileDrivingDiagram")
    public final List<DiagramRest> usingPhoneWhileDrivingDiagram;

    @SerializedName("UsingPhoneWhileDrivingOverSpeedLimitDiagram")
    public final List<DiagramRest> usingPhoneWhileDrivingOverSpeedLimitDiagram;

    /**
     * The argument order pairs each total with its diagram list: first the plain total, then the
     * over-speed-limit total, then the two lists in that same order.
     */
    public PhoneRest(Number phoneRating, Number usingPhoneWhileDriving, Number usingPhoneWhileDrivingOverSpeedLimit,
                     List<DiagramRest> usingPhoneWhileDrivingDiagram, List<DiagramRest> usingPhoneWhileDrivingOverSpeedLimitDiagram) {
        this.phoneRating = phoneRating;
        this.usingPhoneWhileDriving = usingPhoneWhileDriving;
        this.usingPhoneWhileDrivingOverSpeedLimit = usingPhoneWhileDrivingOverSpeedLimit;
        this.usingPhoneWhileDrivingDiagram = usingPhoneWhileDrivingDiagram;
        this.usingPhoneWhileDrivingOverSpeedLimitDiagram = usingPhoneWhileDrivingOverSpeedLimitDiagram;
    }
}
