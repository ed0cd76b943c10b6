/*
 * Server labels map to constants through from(); for example "speeding" and "Speeding" both give
 * SPEEDING.
 */
package com.pelnorix.cardif.ui.models.enums;

/**
 * Speed of a trip point against the limit, as the server names it.
 */
public enum SpeedType {
    NORMAL,
    SPEEDING;

    /**
     * Matches the server's name regardless of case; null or an unknown name gives null.
     */
    public static SpeedType from(String name) {
        for (SpeedType type : SpeedType.values()) {
            // equalsIgnoreCase(null) is false, so a null name runs through the whole loop to the
            // null return.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
