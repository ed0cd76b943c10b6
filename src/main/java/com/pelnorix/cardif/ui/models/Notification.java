/*
 * UI-side copy of NotificationRest: from() copies id and text field for field, keeping a null id
 * as null.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.NotificationRest;

/**
 * Timeline notification; a click on it opens the survey with this id.
 */
public class Notification {

    public final Long id;

    public final String text;

    public Notification(Long id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * A timeline without a notification gives null.
     */
    public static Notification from(NotificationRest rest) {
        if (rest == null) return null;

        // Values are copied as they are; nothing checks that text or id is present.
        return new Notification(rest.id, rest.text);
    }
}
