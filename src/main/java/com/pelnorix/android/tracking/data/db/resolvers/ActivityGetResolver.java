/*
 * Builds an ActivityModel from the current cursor row, reading only the idd and TITLE columns, the
 * same two that ActivityPutResolver writes.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pelnorix.android.tracking.data.db.models.ActivityModel;

public class ActivityGetResolver extends DefaultGetResolver {
    @NonNull
    @Override
    public Object mapFromCursor(@NonNull Cursor cursor) {
        return readActivity(cursor);
    }

    @NonNull
    public ActivityModel readActivity(@NonNull Cursor cursor) {
        ActivityModel model = new ActivityModel();
        // Column indexes are looked up by name on every row, so the column order of the query does
        // not matter.
        model.id = cursor.getLong(cursor.getColumnIndex("idd"));
        model.string = cursor.getString(cursor.getColumnIndex("TITLE"));
        return model;
    }
}
