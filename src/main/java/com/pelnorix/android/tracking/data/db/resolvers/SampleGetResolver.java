/*
 * Maps one SampleTable row into a new Sample for StorIO get operations. mapFromCursor is the hook
 * the library calls for each row, and it hands the cursor to readSample, which other code can also
 * call directly. Every value is looked up by column name, so the cursor must include each column
 * read here.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pelnorix.android.tracking.data.db.models.Sample;

public class SampleGetResolver extends DefaultGetResolver<Sample> {

    @NonNull
    @Override
    public Sample mapFromCursor(@NonNull Cursor cursor) {
        // Delegates so the library path and direct callers fill a Sample the same way.
        return readSample(cursor);
    }

    @NonNull
    public Sample readSample(@NonNull Cursor cursor) { //Getting data from database
        // A fresh Sample for every row; the resolver keeps no state between rows.
        Sample sample = new Sample();
        // getColumnIndex returns -1 when the cursor lacks the named column, so a narrower
        // projection fails on these reads and not in the query.
        sample.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
        sample.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
        sample.uniqueId = cursor.getLong(cursor.getColumnIndex("unique_id"));
        sample.tick_timestamp = cursor.getLong(cursor.getColumnIndex("tick_timestamp"));
        sample.midSpeed = cursor.getDouble(cursor.getColumnIndex("midSpeed"));
        sample.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        sample.lateral = cursor.getDouble(cursor.getColumnIndex("lateral"));
        sample.yaw = cursor.getDouble(cursor.getColumnIndex("yaw"));
        sample.speed_kmh = cursor.getDouble(cursor.getColumnIndex("speed_kmh"));
        sample.deceleration = cursor.getDouble(cursor.getColumnIndex("deceleration"));
        sample.acceleration = cursor.getDouble(cursor.getColumnIndex("acceleration"));
        sample.number = cursor.getLong(cursor.getColumnIndex("number"));
        // Flags are stored as integers, and only exactly 1 reads as true, so 0 or 2 both give
        // false.
        sample.establishedIndexB = cursor.getInt(cursor.getColumnIndex("established_indexB")) == 1;
        sample.establishedIndexA = cursor.getInt(cursor.getColumnIndex("established_indexA")) == 1;
        sample.total_meters = cursor.getDouble(cursor.getColumnIndex("total_meters"));
        sample.course = cursor.getDouble(cursor.getColumnIndex("course"));
        sample.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        sample.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        sample.height = cursor.getInt(cursor.getColumnIndex("height"));
        sample.deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
        sample.accelerationX = cursor.getDouble(cursor.getColumnIndex("acceleration_x"));
        sample.accelerationY = cursor.getDouble(cursor.getColumnIndex("acceleration_y"));
        sample.accelerationZ = cursor.getDouble(cursor.getColumnIndex("acceleration_z"));
        sample.gyroscopeX = cursor.getDouble(cursor.getColumnIndex("gyroscope_x"));
        sample.gyroscopeY = cursor.getDouble(cursor.getColumnIndex("gyroscope_y"));
        sample.gyroscopeZ = cursor.getDouble(cursor.getColumnIndex("gyroscope_z"));

        // Column names end in _original while the fields end in Origin; keep both spellings in
        // step with SamplePutResolver and the schema.
        sample.accelerationXOrigin = cursor.getDouble(cursor.getColumnIndex("acceleration_x_original"));
        sample.accelerationYOrigin = cursor.getDouble(cursor.getColumnIndex("acceleration_y_original"));
        sample.accelerationZOrigin = cursor.getDouble(cursor.getColumnIndex("acceleration_z_original"));
        sample.gyroscopeXOrigin = cursor.getDouble(cursor.getColumnIndex("gyroscope_x_original"));
        sample.gyroscopeYOrigin = cursor.getDouble(cursor.getColumnIndex("gyroscope_y_original"));
        sample.gyroscopeZOrigin = cursor.getDouble(cursor.getColumnIndex("gyroscope_z_original"));
        return sample;
    }
}
