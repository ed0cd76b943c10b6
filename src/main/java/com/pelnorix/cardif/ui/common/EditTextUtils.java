/*
 * Shows a string-resource error message on a text input layout, looking the text up through the
 * given context.
 */
package com.pelnorix.cardif.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;

public class EditTextUtils {

    private EditTextUtils() {
        throw new AssertionError("No Instances!");
    }

    public static void showError(@NonNull TextInputLayout layout,
                          @Nullable @StringRes Integer message,
                          @NonNull Context context) {

        // Null or -1 means there is no message, and the layout keeps whatever error it already
        // shows.
        if (message == null || message == -1) {
            return;
        }

        layout.setError(context.getString(message));
    }
}
