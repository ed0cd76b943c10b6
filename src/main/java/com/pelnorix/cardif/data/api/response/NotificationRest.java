/*
 * Read by Gson from "Id" and "Text"; the boxed Long lets a missing id stay null. Notification.from
 * copies it into the UI model.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The notification shown above the timeline: a text and the id of the survey it opens.
 */
public class NotificationRest {

    @SerializedName("Id")
    public final Long id;

    @SerializedName("Text")
    public final String text;

    public NotificationRest(Long id, String text) {
        this.id = id;
        this.text = text;
    }
}
