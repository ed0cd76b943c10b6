/*
 * A plain holder of a row's id and text, with public fields that are set directly.
 */
package com.pelnorix.android.tracking.data.db.models;

/**
 * A row of ActivityTable: its idd and the TITLE text.
 */
public class ActivityModel {

    public long id;
    public String string;

    public String getString() {
        return string;
    }
}
