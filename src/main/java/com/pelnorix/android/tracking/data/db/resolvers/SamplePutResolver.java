/*
 * Converts a Sample into the insert query, update query and column values StorIO uses to put it
 * into SampleTable. Both queries take their values from mapToContentValues. The update matches
 * rows by the unique_id and number pair, so that pair acts as the row's identity for puts, while
 * the ID column is never written.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.pelnorix.android.tracking.data.db.models.Sample;

public class SamplePutResolver extends DefaultPutResolver<Sample> { // Writing Data to DataBase

    @NonNull
    @Override
    protected InsertQuery mapToInsertQuery(@NonNull Sample object) {
        // Delegates to a protected builder, so a subclass can change the query without overriding
        // the library hook.
        return buildInsertQuery(object);
    }

    @NonNull
    @Override
    protected UpdateQuery mapToUpdateQuery(@NonNull Sample object) {
        return buildUpdateQuery(object);
    }

    @NonNull
    protected InsertQuery buildInsertQuery(@NonNull Sample object) {
        // Only the table is needed here because the values come from mapToContentValues; ID is
        // absent from them, so AUTOINCREMENT assigns it.
        return InsertQuery.builder()
                .table("SampleTable")
                .build();
    }

    @NonNull
    protected UpdateQuery buildUpdateQuery(@NonNull Sample object) {
        // whereArgs must follow the placeholder order, unique_id first and then number; for
        // uniqueId 7 and number 3 this updates every row with unique_id=7 AND number=3, so
        // duplicate pairs are all overwritten.
        return UpdateQuery.builder()
                .table("SampleTable")
                .where("unique_id=? AND number=?")
                .whereArgs(object.getUniqueId(), object.getNumber())
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Sample object) {
        return buildContentValues(object);
    }

    @NonNull
    public ContentValues buildContentValues(@NonNull Sample object) {
        // 32 matches the count of put calls below; it is only the starting capacity, not a limit.
        final ContentValues contentValues = new ContentValues(32);
        contentValues.put("end_date", object.getEndDate());
        contentValues.put("unique_id", object.getUniqueId());
        contentValues.put("tick_timestamp", object.getTickTimestamp());
        contentValues.put("midSpeed", object.getMidSpeed());
        contentValues.put("latitude", object.getLatitude());
        contentValues.put("lateral", object.getLateral());
        contentValues.put("yaw", object.getYaw());
        contentValues.put("speed_kmh", object.getSpeedKmh());
        contentValues.put("deceleration", object.getDeceleration());
        contentValues.put("acceleration", object.getAcceleration());
        contentValues.put("number", object.getNumber());
        // ContentValues keeps these as Boolean, and SQLite stores them as 1 or 0, matching the ==
        // 1 test in SampleGetResolver.
        contentValues.put("established_indexA", object.establishedIndexA);
        contentValues.put("established_indexB", object.establishedIndexB);
        contentValues.put("total_meters", object.total_meters);
        contentValues.put("course", object.course);
        contentValues.put("longitude", object.longitude);
        contentValues.put("timestamp", object.timestamp);
        contentValues.put("height", object.height);
        contentValues.put("start_date", object.startDate);
        contentValues.put("device_id", object.deviceId);
        contentValues.put("acceleration_x", object.accelerationX);
        contentValues.put("acceleration_y", object.accelerationY);
        contentValues.put("acceleration_z", object.accelerationZ);
        contentValues.put("gyroscope_x", object.gyroscopeX);
        contentValues.put("gyroscope_y", object.gyroscopeY);
        contentValues.put("gyroscope_z", object.gyroscopeZ);

        // The Origin fields go to the _original columns, mirroring the reads in SampleGetResolver.
        contentValues.put("acceleration_x_original", object.accelerationXOrigin);
        contentValues.put("acceleration_y_original", object.accelerationYOrigin);
        contentValues.put("acceleration_z_original", object.accelerationZOrigin);
        contentValues.put("gyroscope_x_original", object.gyroscopeXOrigin);
        contentValues.put("gyroscope_y_original", object.gyroscopeYOrigin);
        contentValues.put("gyroscope_z_original", object.gyroscopeZOrigin);
        return contentValues;
    }
}
