/*
 * Ties each timeline event code to its message, icon and color resources, using -1 where a
 * resource is absent. Codes are resolved with a lookup that never returns null.
 */
package com.pelnorix.cardif.ui.models.enums;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.pelnorix.cardif.R;

public enum EventType {


    /**
     * The one-argument constructor leaves TRIP with msg, icon and color all set to -1, so it
     * supplies no resources of its own.
     */
    TRIP(0),
    EMPTY(-1, R.string.event_type_empty, -1, android.R.color.black),
    HIT_SENSOR(1, R.string.event_type_hit, R.drawable.ic_hit, R.color.colorEventTypeHit),
    LOW_VOLTAGE(2, R.string.event_type_low_voltage, R.drawable.ic_battery, R
            .color.colorEventTypeLowVoltage),
    TOW_AWAY_SENSOR(3, R.string.event_type_evacuator, R.drawable.ic_evacuator, R
            .color.colorEventTypeEvacuator),
    /**
     * OBD_ERROR has an icon and a color, but its msg is -1, so its text cannot come from this
     * enum.
     */
    OBD_ERROR(4, -1, R.drawable.ic_obd_error, R.color.colorEventTypeOBDError),
    DEVICE_UNPLUGGED(7, R.string.event_type_device_unplugged, R.drawable.ic_voltage, R
            .color.colorEventTypeUnplagged),
    BADGE(8, R.string.event_type_badge, R.drawable.ic_reg, R.color.colorEventTypeWin),
    BADGE_PARTICIPATION(9, R.string.event_type_badge_participation, R.drawable
            .ic_reg, R.color.colorEventTypeWin);

    /**
     * Fields are public and not final, so any code can change a constant's resources for the whole
     * app.
     */
    public int code;

    @StringRes
    public int msg;

    @DrawableRes
    public int icon;

    @ColorRes
    public int color;

    EventType(int code) {
        this(code, -1, -1, -1);
    }

    EventType(int code, @StringRes int msg) {
        this(code, msg, -1, -1);
    }

    EventType(int code, @StringRes int msg, @DrawableRes int icon, @ColorRes int color) {
        this.code = code;
        this.msg = msg;
        this.icon = icon;
        this.color = color;
    }

    @NonNull
    public static EventType from(Integer code) {
        // Scans in declaration order; an unmatched code such as 5 falls through to EMPTY.
        for (EventType type : EventType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return EMPTY;
    }
}
