/*
 * Pairs a list of events with one notification, converting both from the response through
 * Event.from and Notification.from; unlike the sibling models, its fields are not final and can be
 * reassigned.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.TimelineRest;

import java.util.List;

public class Timeline {

    public List<Event> events;
    public Notification notification;

    public Timeline(List<Event> events, Notification notification) {
        this.events = events;
        this.notification = notification;
    }

    public static Timeline from(TimelineRest rest) {
        return new Timeline(Event.from(rest.events), Notification.from(rest.notification));
    }

}
