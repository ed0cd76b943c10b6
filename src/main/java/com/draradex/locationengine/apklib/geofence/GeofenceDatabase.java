/*
 * Stores geofences in one SQLite table behind a single shared instance that opens a writable
 * handle once, when it is constructed. Lookups query the geofence table and turn rows into
 * Geofence objects: one row is mapped in place, and lists and queues go through readRows. Add,
 * remove and update each run one compiled statement in its own transaction and call the inherited
 * notify hook after marking it successful. The pair of geofence id and owner identifies a row, and
 * the owner column is what the request-id methods match. The nested helper creates this schema and
 * drops and rebuilds it whenever the stored version differs from the current one.
 */
package com.draradex.locationengine.apklib.geofence;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.draradex.locationengine.apklib.util.DbUtils;
import com.draradex.locationengine.geofence.GeofenceManager;
import com.draradex.locationengine.core.geofence.model.Geofence;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Database for persistent storage of geofence georecords.
 */
public final class GeofenceDatabase extends GeofenceManager {

    /**
     * Maintains a reference to the singleton instance of the database.
     */
    static GeofenceDatabase instance;

    /**
     * Helper that opens, creates and upgrades the database.
     */
    GeofenceDbHelper helper;

    /**
     * A handle for the database.
     */
    SQLiteDatabase database;

    /**
     * Creates a new instance of the class.
     *
     * @param context the application context.
     */
    private GeofenceDatabase(final Context context) {

        // getWritableDatabase may create or upgrade the schema on the calling thread, so the first
        // getInstance call can be slow. If it throws, the exception leaves getInstance before
        // instance is assigned, so the next call tries again.
        this.helper = new GeofenceDbHelper(context);

        // attempt to synchronously get a database handle
        this.database = helper.getWritableDatabase();
    }

    /**
     * Gets an instance of the database.
     *
     * @param context the application context.
     * @return the database instance.
     */
    public static synchronized GeofenceDatabase getInstance(final Context context) {

        // Because getInstance is synchronized, the null check and the construction happen
        // together, so concurrent callers get one shared instance. The context passed on any later
        // call is ignored.
        if (instance == null) {

            instance = new GeofenceDatabase(context);
        }

        return instance;
    }

    /**
     * Looks up each column index once, then reads the cursor from its current position to the end,
     * adding one Geofence per row to items. It returns that same collection, so the caller chooses
     * between ArrayList and LinkedList. It does not close the cursor; the caller owns it.
     */
    private static <T extends Collection> T readRows(Cursor cursor, T items) {
        HashMap<String, Integer> cols = new HashMap<String, Integer>(9);
        cols.put("geofence_id", cursor.getColumnIndex("geofence_id"));
        cols.put("latitude", cursor.getColumnIndex("latitude"));
        cols.put("longitude", cursor.getColumnIndex("longitude"));
        cols.put("radius", cursor.getColumnIndex("radius"));
        cols.put("accuracy", cursor.getColumnIndex("accuracy"));
        cols.put("event", cursor.getColumnIndex("event"));
        cols.put("timestamp", cursor.getColumnIndex("timestamp"));
        cols.put("duration", cursor.getColumnIndex("duration"));
        cols.put("owner", cursor.getColumnIndex("owner"));

        // A fresh cursor starts before the first row, so moveToNext visits every row. An empty
        // result leaves items empty.
        while (cursor.moveToNext()) {
            Geofence item = new Geofence();
            item.geofenceId = DbUtils.getString(cursor, cols.get("geofence_id"));
            item.latitude = DbUtils.getDouble(cursor, cols.get("latitude"));
            item.longitude = DbUtils.getDouble(cursor, cols.get("longitude"));
            item.radius = DbUtils.getInt(cursor, cols.get("radius"));
            item.accuracy = DbUtils.getDouble(cursor, cols.get("accuracy"));
            // The stored column is named event but fills the transition field; insert and update
            // write transition back into event.
            item.transition = DbUtils.getInt(cursor, cols.get("event"));
            item.timestamp = DbUtils.getLong(cursor, cols.get("timestamp"));
            item.duration = DbUtils.getLong(cursor, cols.get("duration"));
            item.owner = DbUtils.getString(cursor, cols.get("owner"));

            items.add(item);
        }

        return items;
    }

    @Override
    public final Geofence findGeofence(GeofenceKey key) {
        // Reads the handle into a local once. Every method falls through to its empty result
        // (null, 0 or no write) when the handle is null.
        SQLiteDatabase database = this.database;

        if (database != null) {
            Cursor cursor = null;

            try {
                cursor = database.query(
                        "geofence",
                        new String[] {
                                "geofence_id",
                                "latitude",
                                "longitude",
                                "radius",
                                "event",
                                "accuracy",
                                "timestamp",
                                "duration",
                                "owner"
                        },
                        "geofence_id = ? and owner = ?",
                        new String[] {
                                key.geofenceId,
                                key.owner
                        },
                        null, null, null);
                if (cursor.moveToNext()) {
                    Geofence geofence = new Geofence();
                    // Columns are looked up by name, so the projection order, which differs from
                    // readRows, does not matter.
                    geofence.geofenceId = DbUtils.getString(cursor, cursor.getColumnIndex("geofence_id"));
                    geofence.latitude = DbUtils.getDouble(cursor, cursor.getColumnIndex("latitude"));
                    geofence.longitude = DbUtils.getDouble(cursor, cursor.getColumnIndex("longitude"));
                    geofence.radius = DbUtils.getInt(cursor, cursor.getColumnIndex("radius"));
                    geofence.transition = DbUtils.getInt(cursor, cursor.getColumnIndex("event"));
                    geofence.accuracy = DbUtils.getDouble(cursor, cursor.getColumnIndex("accuracy"));
                    geofence.timestamp = DbUtils.getLong(cursor, cursor.getColumnIndex("timestamp"));
                    geofence.duration = DbUtils.getLong(cursor, cursor.getColumnIndex("duration"));
                    geofence.owner = DbUtils.getString(cursor, cursor.getColumnIndex("owner"));
                    return geofence;
                }
            } finally {
                // cursor is still null only if the query itself threw. Otherwise it is closed even
                // when mapping a row fails.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    @Override
    public final List<Geofence> getGeofencesByRequestId(final String requestId) {

        SQLiteDatabase database = this.database;

        List<Geofence> result = null;

        if (database != null) {
            Cursor cursor = null;

            try {
                // query database
                cursor = database.query(
                        "geofence",
                        new String[] {
                                "geofence_id",
                                "latitude",
                                "longitude",
                                "radius",
                                "event",
                                "accuracy",
                                "timestamp",
                                "duration",
                                "owner"
                        },

                        "owner = ?",
                        new String[]{
                                requestId
                        },
                        null, null, null);

                result = readRows(cursor, new ArrayList<Geofence>());
            } finally {
                // close the cursor
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    @Override
    public final void addGeofence(final Geofence geofence) {

        new StringBuilder().append("adding geofence:").append(geofence);

        SQLiteDatabase database = this.database;

        if (database != null) {

            // If the key already exists, the unique index makes execute throw a constraint
            // exception. The transaction is then never marked successful, so endTransaction rolls
            // it back and notifyAdded is skipped.
            database.beginTransaction();
            SQLiteStatement statement = null;

            try {
                //compile the insert statement
                statement = database.compileStatement(
                  "insert into geofence (geofence_id, latitude, longitude, radius, event, accuracy, timestamp, duration, owner, sandbox) " +
                      "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                // bind values
                DbUtils.bind(statement, 1, geofence.geofenceId);
                // Values are boxed because DbUtils.bind takes objects. Each index must match the
                // position of its placeholder in the insert text, with geofence_id at 1 and
                // sandbox at 10.
                DbUtils.bind(statement, 2, Double.valueOf(geofence.latitude));
                DbUtils.bind(statement, 3, Double.valueOf(geofence.longitude));
                DbUtils.bind(statement, 4, Integer.valueOf(geofence.radius));
                DbUtils.bind(statement, 5, Integer.valueOf(geofence.transition));
                DbUtils.bind(statement, 6, Double.valueOf(geofence.accuracy));
                DbUtils.bind(statement, 7, Long.valueOf(geofence.timestamp));
                DbUtils.bind(statement, 8, Long.valueOf(geofence.duration));
                DbUtils.bind(statement, 9, geofence.owner);
                // The sandbox column is always written as 0 here, and no query in this class reads
                // it.
                DbUtils.bind(statement, 10, Integer.valueOf(0));

                //execute the insert statement
                statement.execute();

                // Marking the transaction successful before notifying means listeners run while it
                // is still open, and the commit happens later in endTransaction.
                database.setTransactionSuccessful();

                // notify that we have added a geofence
                notifyAdded(geofence);
            } finally {
                if (statement != null) {
                    statement.close();
                }

                //end the transaction
                database.endTransaction();
            }
        }
    }

    @Override
    public final int countGeofencesByRequestId(final String requestId) {

        SQLiteDatabase database = this.database;

        if (database != null) {

            Cursor cursor = null;

            try {
                // query database
                cursor = database.rawQuery(
                        "select count(1) from geofence where owner = ?",

                        new String[] { requestId });

                cursor.moveToNext();

                return cursor.getInt(0);
            } finally {

                // close the cursor
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return 0;
    }

    @Override
    public final Queue<Geofence> getGeofences() {
        SQLiteDatabase database = this.database;
        if (database != null) {
            Cursor cursor = null;

            try {
                cursor = database.query(
                        "geofence",
                        new String[] {
                                "geofence_id",
                                "latitude",
                                "longitude",
                                "radius",
                                "event",
                                "accuracy",
                                "timestamp",
                                "duration",
                                "owner"
                        },
                        null,
                        null,
                        null, null, null);
                return readRows(cursor, new LinkedList<Geofence>());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    public final void removeGeofence(final Geofence geofence) {

        new StringBuilder().append("removing geofence:").append(geofence);

        SQLiteDatabase database = this.database;

        if (database != null) {
            database.beginTransaction();

            SQLiteStatement statement = null;
            try {
                // The key fields are bound to the placeholders in the same order as the where
                // clause: id at 1, owner at 2.
                GeofenceKey key = geofence.getKey();

                // perform delete
                statement = database.compileStatement(
                        "delete from geofence where geofence_id = ? and owner = ?");

                DbUtils.bind(statement, 1, key.geofenceId);
                DbUtils.bind(statement, 2, key.owner);
                statement.execute();

                // mark the transaction successful
                database.setTransactionSuccessful();

                // notify that we have removed a geofence
                notifyRemoved(geofence);
            } finally {
                if (statement != null) {
                    statement.close();
                }

                database.endTransaction();
            }
        }
    }

    @Override
    public final void updateGeofence(final Geofence geofence) {

        new StringBuilder().append("updating geofence:").append(geofence);

        SQLiteDatabase database = this.database;

        if (database != null) {
            database.beginTransaction();

            SQLiteStatement statement = null;

            try {
                //compile the update statement
                statement = database.compileStatement(
                  "update geofence set latitude = ?, longitude = ?, radius = ?, event = ?, accuracy = ?, timestamp = ?, duration = ? " +
                          "where geofence_id = ? and owner = ?");

                // bind values
                DbUtils.bind(statement, 1, Double.valueOf(geofence.latitude));
                DbUtils.bind(statement, 2, Double.valueOf(geofence.longitude));
                DbUtils.bind(statement, 3, Integer.valueOf(geofence.radius));
                DbUtils.bind(statement, 4, Integer.valueOf(geofence.transition));
                DbUtils.bind(statement, 5, Double.valueOf(geofence.accuracy));
                DbUtils.bind(statement, 6, Long.valueOf(geofence.timestamp));
                DbUtils.bind(statement, 7, Long.valueOf(geofence.duration));
                // Indexes 8 and 9 bind the where clause and must stay after the seven set values.
                DbUtils.bind(statement, 8, geofence.geofenceId);
                DbUtils.bind(statement, 9, geofence.owner);

                //execute the update statement
                statement.execute();

                database.setTransactionSuccessful();

                // notify that we have updated a geofence
                notifyUpdated(geofence);
            } finally {
                if (statement != null) {
                    statement.close();
                }

                // end the transaction
                database.endTransaction();
            }
        }
    }

    /**
     * Helper class for the geofence database.
     */
    static final class GeofenceDbHelper extends SQLiteOpenHelper {

        /**
         * Name of database.
         */
        static final String DATABASE_NAME = "DraradexGeofenceDatabase.db";

        /**
         * Database version.
         */
        static final int DATABASE_VERSION = 2;

        /**
         * Creates a new instance of the class.
         *
         * @param context the application context.
         */
        GeofenceDbHelper(Context context) {

            // The helper receives the application context rather than the context the caller
            // passed.
            super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Drops the table along with all stored rows and builds the current schema again; no data
         * is carried across.
         */
        private void recreateTable(SQLiteDatabase database) {
            database.execSQL("drop table if exists geofence");
            onCreate(database);
        }

        @Override
        public final void onCreate(final SQLiteDatabase database) {

            // _id is a surrogate key that no method in this class reads; rows are addressed by id
            // and owner instead.
            database.execSQL(
                    new StringBuilder().append("create table geofence (")
                            .append("_id integer primary key autoincrement,")
                            .append("geofence_id text,")
                            .append("latitude real,")
                            .append("longitude real,")
                            .append("radius integer,")
                            .append("event integer,")
                            .append("accuracy real,")
                            .append("timestamp integer,")
                            .append("duration integer,")
                            .append("owner text,")
                            .append("sandbox integer);").toString()
            );

            // This unique index enforces one row per id and owner. SQLite treats NULLs as distinct
            // in unique indexes, so rows with a null id or owner are not deduplicated.
            database.execSQL("create unique index geofence_geofence_id_owner_idx on geofence(geofence_id, owner);");

            // The composite index leads with geofence_id, so this separate index is what serves
            // the owner-only filters in the request-id queries.
            database.execSQL("create index geofence_owner_idx on geofence(owner);");
        }

        /**
         * onDowngrade exists only from API 11. Its default implementation throws, so this override
         * makes a downgrade wipe the table instead of failing to open.
         */
        @TargetApi(11)
        @Override
        public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            recreateTable(database);
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
            // Any version change, for example from 1 to 2, discards every stored geofence rather
            // than migrating it.
            recreateTable(database);
        }
    }
}
