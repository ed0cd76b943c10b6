/*
 * Maps an OutputModel to a row of OutputModelTable for StorIO puts. StorIO's DefaultPutResolver
 * runs the update query's where clause against the table first, updating the matching rows if any
 * exist and otherwise inserting the content values, so time_in_sec serves as the row key, as in
 * OutputModelDeleteResolver. The content values hold the 36 scalar fields under lowercase column
 * names shared with OutputModelGetResolver, followed by seven three-axis vectors flattened into
 * _x, _y and _z columns.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.data.sensors.models.Vector;

public class OutputModelPutResolver extends DefaultPutResolver {
    @NonNull
    @Override
    protected InsertQuery mapToInsertQuery(@NonNull Object object) {
        OutputModel outputModel = (OutputModel) object;
        return buildInsertQuery(outputModel);
    }

    @NonNull
    @Override
    protected UpdateQuery mapToUpdateQuery(@NonNull Object object) {
        OutputModel outputModel = (OutputModel) object;
        return buildUpdateQuery(outputModel);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Object object) {
        OutputModel outputModel = (OutputModel) object;
        return toContentValues(outputModel);
    }

    @NonNull
    protected InsertQuery buildInsertQuery(@NonNull OutputModel model) {
        return InsertQuery.builder()
                .table("OutputModelTable")
                .build();
    }

    @NonNull
    protected UpdateQuery buildUpdateQuery(@NonNull OutputModel model) {
        // Putting a model whose time_in_sec equals an existing row's value overwrites that row,
        // while a new time adds a row, so a second model with the same time replaces the first.
        return UpdateQuery.builder()
                .table("OutputModelTable")
                .where("time_in_sec = ?")
                .whereArgs(model.time_in_sec)
                .build();
    }

    @NonNull
    public ContentValues toContentValues(@NonNull OutputModel model) {
        // No initial capacity is given; the map holds 57 entries once all scalars and vector axes
        // are added.
        ContentValues contentValues = new ContentValues();
        contentValues.put("accelx_longitudinal", model.accelX_longitudinal);
        contentValues.put("turn_a", model.turn_A);
        contentValues.put("gyroz_angle", model.gyroZ_angle);
        contentValues.put("flag1", model.flag1);
        contentValues.put("cosc", model.cosC);
        contentValues.put("cosa", model.cosA);
        contentValues.put("adoptedlengthxyavg", model.adoptedLengthXYavg);
        contentValues.put("cosb", model.cosB);
        contentValues.put("gyrox_angle", model.gyroX_angle);
        // These four booleans go through the Boolean overload of ContentValues.put, which SQLite
        // keeps as 1 or 0; the get resolver reads them back by comparing with 1.
        contentValues.put("gravityadopindex", model.gravityAdopIndex);
        contentValues.put("courseadopindex", model.courseAdopIndex);
        contentValues.put("average_gyrorotationz", model.average_GyroRotationZ);
        contentValues.put("index_a", model.index_A);
        contentValues.put("index_b", model.index_B);
        contentValues.put("accelz_adapted", model.accelZ_adapted);
        contentValues.put("flag_final", model.flag_final);
        contentValues.put("anglea", model.angleA);
        contentValues.put("angleb", model.angleB);
        contentValues.put("running_m", model.running_m);
        contentValues.put("gyroy_angle", model.gyroY_angle);
        contentValues.put("anglec", model.angleC);
        contentValues.put("speedchangetime", model.speedChangeTime);
        contentValues.put("accely_lateral", model.accelY_lateral);
        contentValues.put("alpha2", model.alpha2);
        contentValues.put("turn_b", model.turn_B);
        contentValues.put("adoptedlengthxy", model.adoptedLengthXY);
        contentValues.put("alpha3", model.alpha3);
        contentValues.put("max_avg_z", model.max_avg_z);
        contentValues.put("alpha4", model.alpha4);
        contentValues.put("max_avg_y", model.max_avg_y);
        // time_in_sec is also written as an ordinary column; later updates and deletes find this
        // row only by an exact match on it.
        contentValues.put("time_in_sec", model.time_in_sec);
        contentValues.put("max_avg_x", model.max_avg_x);
        contentValues.put("sina", model.sinA);
        contentValues.put("sinc", model.sinC);
        contentValues.put("sinb", model.sinB);
        contentValues.put("alpha1", model.alpha1);

        // Each vector becomes three columns named with its prefix plus _x, _y and _z; adding a
        // vector means adding its three columns to the table under the same names.
        Vector vector = model.getAccelerometerAcceleration();
        contentValues.put("accelerometeracceleration_x", vector.x);
        contentValues.put("accelerometeracceleration_y", vector.y);
        contentValues.put("accelerometeracceleration_z", vector.z);

        vector = model.getGyroRotation();
        contentValues.put("gyrorotation_x", vector.x);
        contentValues.put("gyrorotation_y", vector.y);
        contentValues.put("gyrorotation_z", vector.z);

        vector = model.getAccelFiltered();
        contentValues.put("accel_filtered_x", vector.x);
        contentValues.put("accel_filtered_y", vector.y);
        contentValues.put("accel_filtered_z", vector.z);

        vector = model.getGyroRotationFilter();
        contentValues.put("gyrorotation_filter_x", vector.x);
        contentValues.put("gyrorotation_filter_y", vector.y);
        contentValues.put("gyrorotation_filter_z", vector.z);

        vector = model.getAccelAdapted();
        contentValues.put("accel_adapted_x", vector.x);
        contentValues.put("accel_adapted_y", vector.y);
        contentValues.put("accel_adapted_z", vector.z);

        vector = model.getZeroSpinOffset();
        contentValues.put("zero_spin_offset_x", vector.x);
        contentValues.put("zero_spin_offset_y", vector.y);
        contentValues.put("zero_spin_offset_z", vector.z);

        vector = model.getGyroRotationAdapted();
        contentValues.put("gyrorotation_adapted_x", vector.x);
        contentValues.put("gyrorotation_adapted_y", vector.y);
        contentValues.put("gyrorotation_adapted_z", vector.z);
        // The returned map serves both inserts and updates, so an update rewrites all 57 columns,
        // including time_in_sec.
        return contentValues;
    }
}
