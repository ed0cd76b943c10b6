/*
 * Maps numeric alert codes to a label string and an icon resource, with -1 marking a missing
 * resource; from looks a code up by linear scan.
 */
package com.pelnorix.cardif.ui.models.enums;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.pelnorix.cardif.R;

public enum AlertType {

    UNKNOWN(0, -1, -1),
    ACCELERATION(4, R.string.alert_type_acceleration, R.drawable.ic_blue),
    DECELERATION(5, R.string.alert_type_deceleration, R.drawable.ic_yellow),
    LATERAL(6, R.string.alert_type_lateral, R.drawable.ic_manuevers),
    SUPER_DECELERATION(8, R.string.alert_type_super, -1);

    public final int code;

    @StringRes
    public final int description;

    @DrawableRes
    public final int icon;

    AlertType(int code, @StringRes int description, @DrawableRes int icon) {
        this.code = code;
        this.description = description;
        this.icon = icon;
    }

    /**
     * Codes 0, 4, 5, 6 and 8 resolve; any other code, such as 7, returns null rather than UNKNOWN,
     * so callers must check the result.
     */
    public static AlertType from(int code) {
        for (AlertType type : AlertType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
