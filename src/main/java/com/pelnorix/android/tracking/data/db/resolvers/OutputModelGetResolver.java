/*
 * Rebuilds an OutputModel from one OutputModelTable row, reading the 36 scalar columns that
 * OutputModelPutResolver writes under the same lowercase names. Each column is found by name, so
 * their order in the query does not matter. Values are converted by kind: 25 real-valued fields
 * pass through DoubleUtils.finiteOrZero, seven are read with getInt, and four are turned back into
 * booleans.
 */
package com.pelnorix.android.tracking.data.db.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pelnorix.android.tracking.data.db.models.OutputModel;
import com.pelnorix.android.tracking.utils.DoubleUtils;

public class OutputModelGetResolver extends DefaultGetResolver {
    @NonNull
    @Override
    public Object mapFromCursor(@NonNull Cursor cursor) {
        return readOutputModel(cursor);
    }

    @NonNull
    public OutputModel readOutputModel(@NonNull Cursor cursor) {
        // The model starts from its no-argument constructor; any field this method does not set
        // keeps whatever that constructor gives it.
        OutputModel model = new OutputModel();
        // Each double goes through DoubleUtils.finiteOrZero before assignment, so the model
        // receives that method's result rather than the raw column value.
        model.accelX_longitudinal = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("accelx_longitudinal")));
        model.turn_A = cursor.getInt(cursor.getColumnIndex("turn_a"));
        model.gyroZ_angle  = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("gyroz_angle")));
        model.flag1 = cursor.getInt(cursor.getColumnIndex("flag1"));
        model.cosC = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("cosc")));
        model.cosA = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("cosa")));
        model.adoptedLengthXYavg = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("adoptedlengthxyavg")));
        model.cosB = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("cosb")));
        model.gyroX_angle  = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("gyrox_angle")));
        // The put resolver writes these four as Booleans, which SQLite holds as 1 or 0; comparing
        // with 1 maps 1 to true and 0 or any other value to false.
        model.gravityAdopIndex = cursor.getInt(cursor.getColumnIndex("gravityadopindex")) == 1;
        model.courseAdopIndex = cursor.getInt(cursor.getColumnIndex("courseadopindex")) == 1;
        model.average_GyroRotationZ = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("average_gyrorotationz")));
        model.index_A = cursor.getInt(cursor.getColumnIndex("index_a")) == 1;
        model.index_B = cursor.getInt(cursor.getColumnIndex("index_b")) == 1;
        model.accelZ_adapted = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("accelz_adapted")));
        model.flag_final = cursor.getInt(cursor.getColumnIndex("flag_final"));
        model.angleA = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("anglea")));
        model.angleB = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("angleb")));
        model.running_m = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("running_m")));
        model.gyroY_angle = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("gyroy_angle")));
        model.angleC = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("anglec")));
        model.speedChangeTime = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("speedchangetime")));
        model.accelY_lateral = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("accely_lateral")));
        model.alpha2 = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("alpha2")));
        model.turn_B = cursor.getInt(cursor.getColumnIndex("turn_b"));
        model.adoptedLengthXY = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("adoptedlengthxy")));
        model.alpha3 = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("alpha3")));
        model.max_avg_z = cursor.getInt(cursor.getColumnIndex("max_avg_z"));
        model.alpha4 = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("alpha4")));
        model.max_avg_y = cursor.getInt(cursor.getColumnIndex("max_avg_y"));
        // time_in_sec is the value the update and delete resolvers later match on when given this
        // model, so it is the model's row key once read.
        model.time_in_sec = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("time_in_sec")));
        model.max_avg_x = cursor.getInt(cursor.getColumnIndex("max_avg_x"));
        model.sinA = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("sina")));
        model.sinC = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("sinc")));
        model.sinB = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("sinb")));
        model.alpha1 = DoubleUtils.finiteOrZero(cursor.getDouble(cursor.getColumnIndex("alpha1")));
        return model;
    }
}
