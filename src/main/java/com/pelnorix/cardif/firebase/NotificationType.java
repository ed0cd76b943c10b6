/*
 * Maps the type strings carried by pushes onto enum constants.
 */
package com.pelnorix.cardif.firebase;

public enum  NotificationType {
    SUPPORT,
    EVENT,
    TO;

    /**
     * The match is exact and case-sensitive, and unknown text yields null. Passing null throws
     * NullPointerException, because a switch on a null String does so.
     */
    public static NotificationType from(String text) {
        switch (text) {
            case "Support":
                return SUPPORT;
            case "Event":
                return EVENT;
            case "TO":
                return TO;
            default:
                return null;
        }
    }

}
