/*
 * Deletes OutputModel rows from OutputModelTable by their time_in_sec value, the same column
 * OutputModelPutResolver updates by.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pelnorix.android.tracking.data.db.models.OutputModel;

public class OutputModelDeleteResolver  extends DefaultDeleteResolver {
    @NonNull
    @Override
    protected DeleteQuery mapToDeleteQuery(@NonNull Object object) {
        OutputModel outputModel = (OutputModel) object;
        return buildDeleteQuery(outputModel);
    }

    @NonNull
    protected DeleteQuery buildDeleteQuery(@NonNull OutputModel model) {
        // time_in_sec is compared for exact equality, so a value that differs in any digit from
        // the stored one matches nothing, and every row holding that value is removed.
        return DeleteQuery.builder()
                .table("OutputModelTable")
                .where("time_in_sec = ?")
                .whereArgs(model.time_in_sec)
                .build();
    }
}
