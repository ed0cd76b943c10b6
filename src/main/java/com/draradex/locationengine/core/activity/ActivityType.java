/*
 * Lists the recognized activities. Each constant's index and code both equal the number it is
 * built with, and the declaration order follows those numbers, so the enum's natural ordering
 * matches index.
 */
package com.draradex.locationengine.core.activity;

/**
 * The activities the engine recognizes. The first four are the classes of the activity model, in
 * the order of their index; the others are derived from them.
 */
public enum ActivityType {

    IN_VEHICLE(0),
    ON_FOOT(1),
    STILL(2),
    TILTING(3),
    UNKNOWN(4),
    WALKING(5),
    HOLDING(6);

    /**
     * position in the recognized probabilities
     */
    public final int index;

    /**
     * the type code sent to the clients
     */
    public final int code;

    ActivityType(int index) {
        this.index = index;
        this.code = index;
    }
}
