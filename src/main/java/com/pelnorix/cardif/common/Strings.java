/*
 * Null-tolerant string helpers: integer parsing with a fallback, a default for empty values,
 * compact number formatting, and choosing one of three word forms for a count.
 */
package com.pelnorix.cardif.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class Strings {
    public static final String EMPTY = "";

    /**
     * Null or empty input, or a parse failure such as "12a", yields defValue; the exception's
     * stack trace is printed first.
     */
    public static int safe(String num, int defValue) {
        if (!TextUtils.isEmpty(num)) {
            try {
                return Integer.parseInt(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public static Integer safe(String num) {
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        Integer digit = null;
        try {
            digit = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digit;
    }

    /**
     * If value is null or "" then return defaultValue else return value
     */
    @NonNull
    public static String valueOrDef(@Nullable String value, @NonNull String defaultValue) {
        return (TextUtils.isEmpty(value)) ? defaultValue : value;
    }

    /**
     * Whole values print without a fraction, so 3.0 gives "3" and 2.5 gives "2.5".
     */
    public static String fmt(double val) {
        if (val == (long) val) {
            return String.format("%d", (long)val);
        } else {
            return String.format("%s", val);
        }
    }

    /**
     * After the sign is dropped, counts ending in 1 other than 11 pick words[0] (21 gives
     * words[0]), endings 2 to 4 outside 12 to 14 pick words[1] (23 gives words[1], 112 gives
     * words[2]), and all others pick words[2], so words needs three entries.
     */
    public static String units(int value, String[] words) {
        value = Math.abs(value);

        if (String.valueOf(value).indexOf('.') > -1) {
            return words[1];
        }

        int i = value % 10;
        if (i == 1 && value % 100 != 11) {
            return words[0];
        } else if (i >= 2 && i <= 4 && ((value % 100 < 10) || (value % 100 >= 20))) {
            return words[1];
        } else {
            return words[2];
        }
    }
}
