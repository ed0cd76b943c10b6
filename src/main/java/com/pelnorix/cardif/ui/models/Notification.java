package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.NotificationRest;

/**
 * The timeline's notification; resourceId is the survey that it opens, or null.
 */
public class Notification {
    public final String text;
    public final Long resourceId;

    public Notification(String text, Long resourceId) {
        this.text = text;
        this.resourceId = resourceId;
    }

    /**
     * The server omits the notification when there is none, so null gives null.
     */
    public static Notification from(NotificationRest rest) {
        if (rest == null) {
            return null;
        }
        return new Notification(rest.text, rest.resourceId);
    }
}
