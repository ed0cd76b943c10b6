/*
 * Opens the app's SQLite database through SQLiteOpenHelper. On a new install it creates the output
 * model, sample, location and activity tables. When an older file is opened, it adds acceleration
 * and gyroscope columns to the sample table. Android calls onCreate or onUpgrade the first time a
 * database is requested from this helper, not when the helper is constructed.
 */
package com.pelnorix.android.tracking.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.pelnorix.android.tracking.data.db.tables.ActivityTableSchema;
import com.pelnorix.android.tracking.data.db.tables.LocationTableSchema;
import com.pelnorix.android.tracking.data.db.tables.OutputModelTableSchema;
import com.pelnorix.android.tracking.data.db.tables.SampleTableSchema;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "raxel_traker_db";

    /**
     * Raising this number makes onUpgrade run with the stored version as oldVersion, so each raise
     * needs a matching block there.
     */
    private static final int DATABASE_VERSION = 3;

    public DatabaseHelper(@NonNull Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when no database file exists, and then onUpgrade does not run, so a column added
     * in onUpgrade reaches new installs only through the createTableSql strings.
     */
    @Override public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(OutputModelTableSchema.createTableSql());
        db.execSQL(SampleTableSchema.createTableSql());
        db.execSQL(LocationTableSchema.createTableSql());
        db.execSQL(ActivityTableSchema.createTableSql());
    }

    /**
     * Blocks run in order from the old version, so a database at version 1 gets both blocks
     * and the version 2 columns too. Each block's transaction skips endTransaction when a
     * statement throws.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.beginTransaction();
            db.execSQL(SampleTableSchema.addAccelerationXColumn());
            db.execSQL(SampleTableSchema.addAccelerationYColumn());
            db.execSQL(SampleTableSchema.addAccelerationZColumn());
            db.execSQL(SampleTableSchema.addGyroscopeXColumn());
            db.execSQL(SampleTableSchema.addGyroscopeYColumn());
            db.execSQL(SampleTableSchema.addGyroscopeZColumn());
            // Marking success before endTransaction commits the six ALTER statements together;
            // without it endTransaction would roll them back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        if (oldVersion <= 2) {
            db.beginTransaction();
            db.execSQL(SampleTableSchema.addAccelerationXOriginalColumn());
            db.execSQL(SampleTableSchema.addAccelerationYOriginalColumn());
            db.execSQL(SampleTableSchema.addAccelerationZOriginalColumn());
            db.execSQL(SampleTableSchema.addGyroscopeXOriginalColumn());
            db.execSQL(SampleTableSchema.addGyroscopeYOriginalColumn());
            db.execSQL(SampleTableSchema.addGyroscopeZOriginalColumn());
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
