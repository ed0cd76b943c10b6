/*
 * Turns a throwable into a plain-text block: its message, then each of its own stack frames on a
 * separate line.
 */
package com.pelnorix.android.tracking.utils;

import android.support.annotation.Nullable;

public class StackTraceFormatter {

    public static String formatStackTrace(@Nullable Throwable throwable) {
        // A null throwable gives an empty string rather than a message line.
        if (throwable == null) {
            return "";
        }

        StackTraceElement[] stackTraceElements = throwable.getStackTrace();

        StringBuilder result = new StringBuilder();
        // A null message is appended as the text "null"; each line ends with " \n", and causes are
        // not followed.
        result.append("Message: ").append(throwable.getMessage()).append(" \n");
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            result.append(stackTraceElement).append(" \n");
        }
        return result.toString();
    }
}
