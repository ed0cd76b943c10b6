/*
 * Holds the list of timeline events and one notification as read from JSON; either is null when
 * its key is missing.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineRest {

    @SerializedName("Events")
    public final List<EventRest> events;

    @SerializedName("Notification")
    public final NotificationRest notification;

    public TimelineRest(List<EventRest> events, NotificationRest notification) {
        this.events = events;
        this.notification = notification;
    }
}
