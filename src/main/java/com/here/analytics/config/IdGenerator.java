package com.here.analytics.config;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class IdGenerator {

    /**
     * If no id is passed, or the id is too short, a new id is generated: a uuid followed by the
     * current month-stamp and an 'i'. An id whose month-stamp is not the current month loses its
     * trailing 'i'.
     *
     * @param id incoming id
     * @return the passed id, possibly without its trailing 'i', or a new id
     */
    public static String ensureId(String id) {
        // Ids of 8 characters or fewer count as missing and are replaced, not kept.
        if (id == null || id.length() <= 8) {
            // id is missing or too short - proceed with generation
            return UUID.randomUUID().toString() + currentMonth() + "i";
        } else if (isStaleMonth(id)) {
            // Only the trailing flag is removed; an id without it is returned unchanged.
            if (id.endsWith("i")) {
                id = id.substring(0, id.length() - 1);
            }
            return id;
        }
        return id;
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentMonth() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; the month comes
        // from the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }


    /**
     * Takes the 7 characters before an optional trailing 'i' as the "yyyy-MM" stamp; an id shorter
     * than that is compared whole, so it always counts as stale.
     */
    private static boolean isStaleMonth(String id) {
        String idWithoutIFlag = id.endsWith("i") ? id.substring(0, id.length() - 1) : id;
        String uuidMonthStamp = (idWithoutIFlag.length() >= 7) ?
            idWithoutIFlag.substring(idWithoutIFlag.length() - 7) : idWithoutIFlag;
        return !currentMonth().equals(uuidMonthStamp);
    }
}
