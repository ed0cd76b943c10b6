/*
 * Turns an ActivityModel into a StorIO delete of the ActivityTable rows whose idd column equals
 * the model's id. StorIO passes the object in untyped, so anything other than an ActivityModel
 * fails with a ClassCastException at the cast.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pelnorix.android.tracking.data.db.models.ActivityModel;

public class ActivityDeleteResolver  extends DefaultDeleteResolver {
    @NonNull
    @Override
    protected DeleteQuery mapToDeleteQuery(@NonNull Object object) {
        ActivityModel activityModel = (ActivityModel) object;
        return buildDeleteQuery(activityModel);
    }

    @NonNull
    protected DeleteQuery buildDeleteQuery(@NonNull ActivityModel model) {
        return DeleteQuery.builder()
                .table("ActivityTable")
                .where("idd = ?")
                .whereArgs(model.id)
                .build();
    }
}
