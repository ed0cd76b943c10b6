/*
 * Constants naming the kinds of statistic detail shown; no data is attached to them.
 */
package com.pelnorix.cardif.ui.models.enums;

public enum StatisticInfoType {

    MANEUVER,
    MILEAGE,
    SPEEDING,
    DRIVING,
    SOCIAL_ACTIVITY,
    FUEL,
    PHONE
}
