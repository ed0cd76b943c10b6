/*
 * Formats dates as day, weekday-and-day or clock-time text in the default locale, compares two
 * instants by calendar day, and renders a minute count as an hours-and-minutes label.
 */
package com.pelnorix.cardif.ui.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Compares the "dd.MM.yy" text of both dates, so the time of day is ignored: 09:00 and 23:59
     * on the same day match.
     */
    public static boolean isEqualsDay(Date first, Date last) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        return sdf.format(first).equals(sdf.format(last));
    }

    public static String toDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        return sdf.format(date);
    }

    public static String toDateWithWeekDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("E dd.MM.yy", Locale.getDefault());
        return sdf.format(date);
    }

    public static boolean isEqualsDay(long date, Date last) {
        return isEqualsDay(new Date(date), last);
    }

    /**
     * Example: 135.0 with "h" and "min" gives h=2, m=15 and "2h 15 min"; below 60 the hour part is
     * dropped, and fractions of a minute are truncated.
     */
    public static String convertMinuteInHours(double duration, String hour, String min) {
        int h = (int) (duration / 60);
        int m = (int) (duration % 60);
        return (h > 0 ? h + hour + " " : "") + m + " " + min;
    }

    public static String time(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(date);
    }
}
