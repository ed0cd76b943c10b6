/*
 * Decides whether a log file is old enough to drop by parsing a timestamp at the start of its
 * name.
 */
package com.pelnorix.android.tracking.data.logs;

import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogFiles {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.getDefault());

    static boolean isOutdated(String filePath) {

        File file = new File(filePath);

        String fileName = file.getName();

        if (!TextUtils.isEmpty(fileName)) {

            // Empty or too-short names and unparsable timestamps all count as outdated.
            if (fileName.length() < 24) {
                return true;
            }

            String dateStr = fileName.substring(0, 24);

            try {
                // Example: a file stamped 51 hours ago gives a difference of 183,600,000 ms, which
                // is above the limit, so it is outdated.
                long time = dateFormat.parse(dateStr).getTime();

                long ftime = System.currentTimeMillis();

                // 50 hours log lifetime
                return (ftime - time) > 180000000L;

            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }

        } else return true;
    }
}
