package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The notification shown above the timeline: its text and the survey it leads to, if any.
 */
public class NotificationRest {

    @SerializedName("Text")
    public final String text;

    @SerializedName("ResourceId")
    public final Long resourceId;

    public NotificationRest(String text, Long resourceId) {
        this.text = text;
        this.resourceId = resourceId;
    }
}
