/*
 * Maps android.location.Location fixes to LocationTable rows for StorIO puts. StorIO's
 * DefaultPutResolver first queries with the update query's table and where clause; when no row
 * matches it inserts the content values, otherwise it updates the matching rows. TIME therefore
 * acts as the row key for puts as well as for LocationDeleteResolver deletes.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.content.ContentValues;
import android.location.Location;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class LocationPutResolver extends DefaultPutResolver {


    @NonNull
    @Override
    protected ContentValues mapToContentValues(@NonNull Object object) {
        Location location=(Location) object;
        return toContentValues(location);
    }

    @NonNull
    @Override
    protected InsertQuery mapToInsertQuery(@NonNull Object object) {
        Location location=(Location) object;
        return buildInsertQuery(location);
    }

    @NonNull
    @Override
    protected UpdateQuery mapToUpdateQuery(@NonNull Object object) {
        Location location=(Location) object;
        return buildUpdateQuery(location);
    }

    @NonNull
    protected ContentValues toContentValues(@NonNull Location location) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ACCURACY", location.getAccuracy());
        contentValues.put("ALTITUDE", location.getAltitude());
        contentValues.put("BEARING", location.getBearing());
        contentValues.put("LATITUDE", location.getLatitude());
        contentValues.put("LONGITUDE", location.getLongitude());
        // HAS_SPEED is stored so the read side can tell a real speed from the 0 that getSpeed()
        // returns when the fix has none; SPEED itself is written in both cases.
        contentValues.put("HAS_SPEED", location.hasSpeed());
        contentValues.put("SPEED", location.getSpeed());
        contentValues.put("PROVIDER", location.getProvider());
        contentValues.put("TIME", location.getTime());
        return contentValues;
    }

    @NonNull
    protected InsertQuery buildInsertQuery(@NonNull Location location) {
        return InsertQuery.builder()
                .table("LocationTable")
                .build();
    }

    @NonNull
    protected UpdateQuery buildUpdateQuery(@NonNull Location location) {
        // Putting a second fix with the same time, such as 1000 ms, overwrites the existing row's
        // columns instead of adding a row.
        return UpdateQuery.builder()
                .table("LocationTable")
                .where("TIME = ?")
                .whereArgs(location.getTime())
                .build();
    }
}
