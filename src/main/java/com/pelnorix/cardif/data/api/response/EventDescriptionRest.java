/*
 * Describes one event: its start time, a numeric type, and a trouble code with a name and
 * description, read by Gson from StartDt, EventType, TroubleCode, Name and Description. Unlike
 * most responses here the fields are mutable, with a setter and a getter for each.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EventDescriptionRest {
    /**
     * JSON key StartDt, parsed through Gson's Date handling.
     */
    @SerializedName("StartDt")
    private Date startDate;
    @SerializedName("EventType")
    private Integer eventType;
    /**
     * The odb fields take the JSON keys TroubleCode, Name and Description, so the field names do
     * not match the keys.
     */
    @SerializedName("TroubleCode")
    private String odbErrorCode;
    @SerializedName("Name")
    private String odbErrorName;
    @SerializedName("Description")
    private String odbDescription;

    /**
     * Gson does not need this constructor; it serves code that builds instances directly.
     */
    public EventDescriptionRest(Date startDate, Integer eventType, String odbErrorCode, String odbErrorName, String odbDescription) {
        this.startDate = startDate;
        this.eventType = eventType;
        this.odbErrorCode = odbErrorCode;
        this.odbErrorName = odbErrorName;
        this.odbDescription = odbDescription;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setOdbErrorCode(String odbErrorCode) {
        this.odbErrorCode = odbErrorCode;
    }

    public void setOdbErrorName(String odbErrorName) {
        this.odbErrorName = odbErrorName;
    }

    public void setOdbDescription(String odbDescription) {
        this.odbDescription = odbDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Integer getEventType() {
        return eventType;
    }

    public String getOdbErrorCode() {
        return odbErrorCode;
    }

    public String getOdbErrorName() {
        return odbErrorName;
    }

    public String getOdbDescription() {
        return odbDescription;
    }
}
