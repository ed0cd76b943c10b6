/*
 * Static helpers that remove the need for per-call null checks around SQLite. A null boxed value
 * binds SQL NULL. A NULL column, or a column index of -1, reads as null for strings and 0 for
 * numbers.
 */
package com.draradex.locationengine.apklib.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Binds nullable values to SQLite statements and reads nullable columns.
 */
public final class DbUtils {

    private DbUtils() {
    }

    /**
     * Bind indices are 1-based, as in SQLite.
     */
    public static void bind(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public static void bind(SQLiteStatement statement, int index, Double value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            // The value is unboxed only after the null branch, so unboxing cannot throw here.
            statement.bindDouble(index, value);
        }
    }

    public static void bind(SQLiteStatement statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            // SQLiteStatement binds every integer type as a long, so Integer widens without loss.
            statement.bindLong(index, value);
        }
    }

    public static void bind(SQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /**
     * The getters give null or 0 for a missing column (index -1) or a null value.
     */
    public static String getString(Cursor cursor, int index) {
        // -1 is what Cursor.getColumnIndex returns for an absent column, so its result can be
        // passed straight in.
        return (index < 0 || cursor.isNull(index)) ? null : cursor.getString(index);
    }

    public static double getDouble(Cursor cursor, int index) {
        // A stored NULL and a stored 0 read the same. Callers that must tell them apart need to
        // call isNull themselves.
        return (index < 0 || cursor.isNull(index)) ? 0 : cursor.getDouble(index);
    }

    public static int getInt(Cursor cursor, int index) {
        return (index < 0 || cursor.isNull(index)) ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, int index) {
        return (index < 0 || cursor.isNull(index)) ? 0 : cursor.getLong(index);
    }
}
