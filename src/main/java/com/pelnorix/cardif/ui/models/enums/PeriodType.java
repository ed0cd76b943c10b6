/*
 * Names the three statistic periods and the lowercase strings used for them in REST calls.
 */
package com.pelnorix.cardif.ui.models.enums;

public enum PeriodType {

    WEEK("week"), MONTH("month"), ALL("all");

    public final String restName;

    PeriodType(String restName) {
        this.restName = restName;
    }

    /**
     * Instance method whose receiver is ignored; matching is case-sensitive, so "Week" throws.
     */
    public PeriodType from(String restName) {
        for (PeriodType type : PeriodType.values()) {
            if (type.restName.equals(restName)) {
                return type;
            }
        }
        throw new RuntimeException("Unknown type!");
    }
}
