package com.pelnorix.android.tracking.data.db.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.pelnorix.android.tracking.data.db.models.ActivityModel;

/**
 * Writes ActivityModel rows to ActivityTable: TITLE and idd, the model's id.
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
     * The update matches idd against model.id as the delete does, so updates and deletes
     * select rows by the same column.
     */
    @NonNull
    protected UpdateQuery buildUpdateQuery(@NonNull ActivityModel model) {
        return UpdateQuery.builder()
                .table("ActivityTable")
                .where("idd = ?")
                .whereArgs(model.id)
                .build();
    }

    @NonNull
    public ContentValues toContentValues(@NonNull ActivityModel model) {
        // Capacity 2 matches the TITLE and idd values put below.
        ContentValues contentValues = new ContentValues(2);
        contentValues.put("TITLE", model.string);
        contentValues.put("idd", model.id);
        return contentValues;
    }
}
