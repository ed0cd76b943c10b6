/*
 * Sixteen toolbar states with no fields, in three blank-line groups of four, seven and five.
 * Ordinals follow declaration order, so reordering constants changes their ordinal() values.
 */
package com.pelnorix.cardif.ui.common.toolbar;

public enum ToolbarState {
    REGISTER(),
    LOGIN(),
    VIN(),
    FORGOT(),

    TIMELINE(),
    LEADERBOARD(),
    STATISTICS(),
    PARKING(),
    SERVICE(),
    CHAT(),
    PROFILE(),

    PROFILE_DEMO(),
    PHOTO_CROP(),
    BLOCKED(),
    MANUAL(),
    DEVICE_ACTIVE();
}
