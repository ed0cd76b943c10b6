/*
 * Deletes a Sample from SampleTable by the pair of its unique id and number, so a row goes only
 * when both columns match.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pelnorix.android.tracking.data.db.models.Sample;

public class SampleDeleteResolver  extends DefaultDeleteResolver {
    @NonNull
    @Override
    protected DeleteQuery mapToDeleteQuery(@NonNull Object object) {
        Sample sample=(Sample) object;
        return buildDeleteQuery(sample);
    }

    @NonNull
    protected DeleteQuery buildDeleteQuery(@NonNull Sample sample) {
        // The two arguments bind to the placeholders in order, getUniqueId() to unique_id and
        // getNumber() to number; swapping them would compare each value against the other column.
        return DeleteQuery.builder()
                .table("SampleTable")
                .where("unique_id= ?  AND number = ?")
                .whereArgs(sample.getUniqueId(), sample.getNumber())
                .build();
    }
}
