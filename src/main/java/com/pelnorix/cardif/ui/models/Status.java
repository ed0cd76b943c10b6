/*
 * Maps exact constant names to TRUE or FALSE; anything else gives UNDEFINED, including null or a
 * lowercase "true", because valueOf throws for both.
 */
package com.pelnorix.cardif.ui.models;

public enum Status {
    TRUE, FALSE, UNDEFINED;

    public static final Status from(String type) {
        Status status;
        try {
            status = Status.valueOf(type);
        } catch (Exception e) {
            status = Status.UNDEFINED;
        }

        return status;
    }
}
