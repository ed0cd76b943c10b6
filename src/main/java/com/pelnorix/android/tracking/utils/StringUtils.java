/*
 * Thin wrappers over TextUtils.isEmpty, which treats null and zero-length text alike.
 */
package com.pelnorix.android.tracking.utils;

import android.text.TextUtils;

public class StringUtils {
    /**
     * Returns str when text is null or zero-length, and text otherwise.
     */
    public static String defaultIfEmpty(String text, String str) {
        return TextUtils.isEmpty(text) ? str : text;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
