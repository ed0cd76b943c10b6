/*
 * String helpers that accept null: isNotEmpty counts whitespace as content, and nullToEmpty turns
 * null into the empty string.
 */
package com.here.android.mpa.internal;

import java.util.Collection;

public class StringUtils {
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static String join(Collection<? extends Object> items, String joinString) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        if (items != null) {
            for (Object obj : items) {
                builder.append(obj);
                // The separator goes only between items. Example: [a, b, c] with ", " gives "a, b,
                // c"; a null element appears as "null", and a null collection gives "".
                if (count < items.size() - 1) {
                    builder.append(joinString);
                }
                count++;
            }
        }
        return builder.toString();
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
