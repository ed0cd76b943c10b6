/*
 * Time spans a statistics request can cover, from one day to all time.
 */
package com.pelnorix.android.sdk;

public enum StatisticPeriod {

    DAY,

    WEEK,

    TWO_WEEKS,

    ALL_TIME
}
