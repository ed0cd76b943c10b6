/*
 * Extends the raw input row with values derived from it, as a StorIO entity mapped to
 * OutputModelTable and keyed by time_in_sec. The annotated scalar fields become columns. The five
 * Vector fields have no annotation, so they exist only in memory and read back as null from a
 * stored row. There are no setters: whatever fills an instance assigns the public fields directly,
 * and the getters only read them back, with each Vector readable under two spellings. toString
 * reports only the fields declared here, not the inherited input values.
 */
package com.pelnorix.android.tracking.data.db.models;

import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;
import com.pelnorix.android.tracking.data.sensors.models.Vector;

@StorIOSQLiteType(table = "OutputModelTable")

public class OutputModel extends InputModel {

    /**
     * time_in_sec is this table's key, so a put updates the row with an equal time_in_sec or
     * inserts one. Because it is a double, two times must be exactly equal to hit the same row:
     * 1.0 and 1.0000001 are two separate rows.
     */
    @StorIOSQLiteColumn(name = "time_in_sec", key = true )
    public double time_in_sec;

    /**
     * Filtered, adapted and offset vectors for the sensor readings. None is annotated, so none
     * reaches the table.
     */
    public Vector accel_filtered;
    public Vector gyroRotation_filter;
    public Vector accel_adapted;
    public Vector zero_spin_offset_;
    public Vector gyroRotation_adapted;

    /**
     * From here on, each derived scalar has its own column. The sine and cosine pairs are stored
     * next to the angles as independent fields, so nothing here keeps a stored angle and its sine
     * or cosine consistent; that falls to the code filling them.
     */
    @StorIOSQLiteColumn(name = "running_m")
    public double running_m;
    @StorIOSQLiteColumn(name = "sina")
    public double sinA;
    @StorIOSQLiteColumn(name = "cosa")
    public double cosA;
    @StorIOSQLiteColumn(name = "sinb")
    public double sinB;
    @StorIOSQLiteColumn(name = "cosb")
    public double cosB;
    @StorIOSQLiteColumn(name = "sinc")
    public double sinC;
    @StorIOSQLiteColumn(name = "cosc")
    public double cosC;

    @StorIOSQLiteColumn(name = "anglea")
    public double angleA;
    @StorIOSQLiteColumn(name = "angleb")
    public double angleB;
    @StorIOSQLiteColumn(name = "anglec")
    public double angleC;

    @StorIOSQLiteColumn(name = "average_gyrorotationz")
    public double average_GyroRotationZ;
    @StorIOSQLiteColumn(name = "speedchangetime")
    public double speedChangeTime;
    @StorIOSQLiteColumn(name = "adoptedlengthxy")
    public double adoptedLengthXY;
    @StorIOSQLiteColumn(name = "adoptedlengthxyavg")
    public double adoptedLengthXYavg;
    @StorIOSQLiteColumn(name = "accelx_longitudinal")
    public double accelX_longitudinal;
    @StorIOSQLiteColumn(name = "accely_lateral")
    public double accelY_lateral;
    @StorIOSQLiteColumn(name = "accelz_adapted")
    public double accelZ_adapted;
    @StorIOSQLiteColumn(name = "gyroz_angle")
    public double gyroZ_angle;
    @StorIOSQLiteColumn(name = "gyroy_angle")
    public double gyroY_angle;
    @StorIOSQLiteColumn(name = "gyrox_angle")
    public double gyroX_angle;
    @StorIOSQLiteColumn(name = "alpha1")
    public double alpha1;
    @StorIOSQLiteColumn(name = "alpha2")
    public double alpha2;
    @StorIOSQLiteColumn(name = "alpha3")
    public double alpha3;
    @StorIOSQLiteColumn(name = "alpha4")
    public double alpha4;
    /**
     * Integer columns whose meaning and range are set by the code that writes them; no check is
     * made here.
     */
    @StorIOSQLiteColumn(name = "max_avg_x")
    public int max_avg_x;
    @StorIOSQLiteColumn(name = "max_avg_y")
    public int max_avg_y;
    @StorIOSQLiteColumn(name = "max_avg_z")
    public int max_avg_z;
    @StorIOSQLiteColumn(name = "flag1")
    public int flag1;
    @StorIOSQLiteColumn(name = "flag_final")
    public int flag_final;
    @StorIOSQLiteColumn(name = "turn_a")
    public int turn_A;
    @StorIOSQLiteColumn(name = "turn_b")
    public int turn_B;
    /**
     * SQLite has no boolean type, so StorIO writes these flags to the table as integers.
     */
    @StorIOSQLiteColumn(name = "gravityadopindex")
    public boolean gravityAdopIndex;
    @StorIOSQLiteColumn(name = "courseadopindex")
    public boolean courseAdopIndex;
    @StorIOSQLiteColumn(name = "index_a")
    public boolean index_A;
    @StorIOSQLiteColumn(name = "index_b")
    public boolean index_B;

    /**
     * StorIO's generated get resolver needs this public no-argument constructor to create an
     * instance before filling its columns from a cursor.
     */
    public OutputModel() {
    }

    /**
     * The getters only return fields. With no setters, values are written through the public
     * fields.
     */
    public double getRunningM() {
        return running_m;
    }

    public double getSinA() {
        return sinA;
    }

    public double getCosA() {
        return cosA;
    }

    public double getSinB() {
        return sinB;
    }

    public double getCosB() {
        return cosB;
    }

    public double getSinC() {
        return sinC;
    }

    public double getCosC() {
        return cosC;
    }

    public double getAngleA() {
        return angleA;
    }

    public double getAngleB() {
        return angleB;
    }

    public double getAngleC() {
        return angleC;
    }

    public double getAverage_GyroRotationZ() {
        return average_GyroRotationZ;
    }

    public double getSpeedChangeTime() {
        return speedChangeTime;
    }

    public double getAdoptedLengthXY() {
        return adoptedLengthXY;
    }

    public double getAdoptedLengthXYavg() {
        return adoptedLengthXYavg;
    }

    public double getAccelX_longitudinal() {
        return accelX_longitudinal;
    }

    public double getAccelY_lateral() {
        return accelY_lateral;
    }

    public double getAccelZ_adapted() {
        return accelZ_adapted;
    }

    public double getGyroZ_angle() {
        return gyroZ_angle;
    }

    public double getGyroY_angle() {
        return gyroY_angle;
    }

    public double getGyroX_angle() {
        return gyroX_angle;
    }

    public double getAlpha1() {
        return alpha1;
    }

    public double getAlpha2() {
        return alpha2;
    }

    public double getAlpha3() {
        return alpha3;
    }

    public double getAlpha4() {
        return alpha4;
    }

    public int getMax_avg_x() {
        return max_avg_x;
    }

    public int getMax_avg_y() {
        return max_avg_y;
    }

    public int getMax_avg_z() {
        return max_avg_z;
    }

    public int getFlag1() {
        return flag1;
    }

    public int getFlag_final() {
        return flag_final;
    }

    public int getTurn_A() {
        return turn_A;
    }

    public int getTurn_B() {
        return turn_B;
    }

    public boolean isGravityAdopIndex() {
        return gravityAdopIndex;
    }

    public boolean isCourseAdopIndex() {
        return courseAdopIndex;
    }

    public boolean isIndex_A() {
        return index_A;
    }

    public boolean isIndex_B() {
        return index_B;
    }

    /**
     * Returns the key value a stored row is identified by.
     */
    public double getTime_in_sec() {
        return time_in_sec;
    }

    /**
     * Each of the five Vector fields has two getters, an underscore form here and a camel-case
     * form further down. Both forms return the same reference, so either name reads the same
     * value.
     */
    public Vector getAccel_filtered() {
        return accel_filtered;
    }

    public Vector getGyroRotation_filter() {
        return gyroRotation_filter;
    }

    public Vector getAccel_adapted() {
        return accel_adapted;
    }

    public Vector getZero_spin_offset_() {
        return zero_spin_offset_;
    }

    public Vector getGyroRotation_adapted() {
        return gyroRotation_adapted;
    }

    public Vector getGyroRotationAdapted() {
        return gyroRotation_adapted;
    }

    public Vector getGyroRotationFilter() {
        return gyroRotation_filter;
    }

    public Vector getAccelAdapted() {
        return accel_adapted;
    }

    public Vector getAccelFiltered() {
        return accel_filtered;
    }

    public Vector getZeroSpinOffset() {
        return zero_spin_offset_;
    }

    /**
     * Leaves out every inherited InputModel field, such as timestamp and position, because it does
     * not call super.toString. The output starts with a space before accel_filtered.
     */
    @Override
    public String toString() {
        return "OutputModel{" +
            " accel_filtered=" + accel_filtered +
            ", gyroRotation_filter=" + gyroRotation_filter +
            ", accel_adapted=" + accel_adapted +
            ", zero_spin_offset_=" + zero_spin_offset_ +
            ", gyroRotation_adapted=" + gyroRotation_adapted +
            ", time_in_sec=" + time_in_sec +
            ", running_m=" + running_m +
            ", sinA=" + sinA +
            ", cosA=" + cosA +
            ", sinB=" + sinB +
            ", cosB=" + cosB +
            ", sinC=" + sinC +
            ", cosC=" + cosC +
            ", angleA=" + angleA +
            ", angleB=" + angleB +
            ", angleC=" + angleC +
            ", average_GyroRotationZ=" + average_GyroRotationZ +
            ", speedChangeTime=" + speedChangeTime +
            ", adoptedLengthXY=" + adoptedLengthXY +
            ", adoptedLengthXYavg=" + adoptedLengthXYavg +
            ", accelX_longitudinal=" + accelX_longitudinal +
            ", accelY_lateral=" + accelY_lateral +
            ", accelZ_adapted=" + accelZ_adapted +
            ", gyroZ_angle=" + gyroZ_angle +
            ", gyroY_angle=" + gyroY_angle +
            ", gyroX_angle=" + gyroX_angle +
            ", alpha1=" + alpha1 +
            ", alpha2=" + alpha2 +
            ", alpha3=" + alpha3 +
            ", alpha4=" + alpha4 +
            ", max_avg_x=" + max_avg_x +
            ", max_avg_y=" + max_avg_y +
            ", max_avg_z=" + max_avg_z +
            ", flag1=" + flag1 +
            ", flag_final=" + flag_final +
            ", turn_A=" + turn_A +
            ", turn_B=" + turn_B +
            ", gravityAdopIndex=" + gravityAdopIndex +
            ", courseAdopIndex=" + courseAdopIndex +
            ", index_A=" + index_A +
            ", index_B=" + index_B +
            '}';
    }
}
