/*
 * Returns a new English-locale formatter for timestamps that put a space before the numeric zone
 * offset.
 */
package com.pelnorix.android.tracking.data.api;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatFactory {
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZ", Locale.ENGLISH);
    }
}
