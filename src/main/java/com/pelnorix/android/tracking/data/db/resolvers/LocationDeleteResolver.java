/*
 * Deletes stored Location fixes from LocationTable by their TIME column, the same column
 * LocationPutResolver updates by.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.location.Location;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class LocationDeleteResolver extends DefaultDeleteResolver {
    @NonNull
    @Override
    protected DeleteQuery mapToDeleteQuery(@NonNull Object object) {
        Location location=(Location) object;
        return buildDeleteQuery(location);
    }

    @NonNull
    protected DeleteQuery buildDeleteQuery(@NonNull Location location) {
        // TIME is not unique by construction, so every row sharing the fix's getTime() value in
        // milliseconds is removed; two fixes both stamped 1000 both go.
        return DeleteQuery.builder()
                .table("LocationTable")
                .where("TIME = ?")
                .whereArgs(location.getTime())
                .build();
    }
}
