/*
 * User status constants, though from only ever yields the two telematics values.
 */
package com.pelnorix.cardif.ui.models.enums;

import android.text.TextUtils;

public enum UserStatus {

    MOBILE_TELEMATICS,
    DEVICE_TELEMATICS,
    UNAUTHORIZED,
    BLOCKED,
    UNBLOCKED;


    public static UserStatus from(String userStatus) {

        // Null or empty input gives 0, and a non-numeric string such as "abc" makes parseInt throw
        // NumberFormatException. Only "1" yields DEVICE_TELEMATICS.
        int status = TextUtils.isEmpty(userStatus) ? 0 : Integer.parseInt(userStatus);

        return status != 1
                ? UserStatus.MOBILE_TELEMATICS
                : UserStatus.DEVICE_TELEMATICS;
    }
}
