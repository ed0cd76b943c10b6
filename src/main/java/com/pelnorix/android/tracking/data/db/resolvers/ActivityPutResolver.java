package com.pelnorix.android.tracking.data.db.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.pelnorix.android.tracking.data.db.models.ActivityModel;

/**
 * Writes ActivityModel rows to ActivityTable. Only TITLE is written; idd is never put.
 */
public class ActivityPutResolver extends DefaultPutResolver {

    @NonNull
    @Override
    protected InsertQuery mapToInsertQuery(@NonNull Object object) {
        ActivityModel activityModel = (ActivityModel) object;
        return buildInsertQuery(activityModel);
    }

    @NonNull
    @Override
    protected UpdateQuery mapToUpdateQuery(@NonNull Object object) {
        ActivityModel activityModel = (ActivityModel) object;
        return buildUpdateQuery(activityModel);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Object object) {
        ActivityModel activityModel = (ActivityModel) object;
        return toContentValues(activityModel);
    }

    @NonNull
    protected InsertQuery buildInsertQuery(@NonNull ActivityModel model) {
        return InsertQuery.builder()
                .table("ActivityTable")
                .build();
    }

    /**
     * The update matches ID against the model's string, not idd against model.id as the delete
     * does, so updates and deletes select rows by different columns.
     */
    @NonNull
    protected UpdateQuery buildUpdateQuery(@NonNull ActivityModel model) {
        return UpdateQuery.builder()
                .table("ActivityTable")
                .where("ID = ?")
                .whereArgs(model.getString())
                .build();
    }

    @NonNull
    public ContentValues toContentValues(@NonNull ActivityModel model) {
        // Capacity 1 matches the single TITLE value put below.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("TITLE", model.string);
        return contentValues;
    }
}
