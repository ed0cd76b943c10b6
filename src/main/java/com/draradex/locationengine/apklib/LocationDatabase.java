/*
 * Keeps client registrations in one SQLite table with at most one row per service name and package
 * name; all other fields are stored as a JSON object of strings. A single instance opens the
 * writable database once. The static helpers take that database as an argument, so callers pass
 * the instance's database field. Saving replaces a client's earlier row for the same service.
 * Reading turns each JSON row back into a ClientRegistration and skips rows that no longer parse.
 */
package com.draradex.locationengine.apklib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draradex.locationengine.apklib.api.ClientKey;
import com.draradex.locationengine.apklib.api.ClientRegistration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Database of the client registrations of the engine services, so the engine still knows its
 * clients' receivers after its process was restarted.
 */
public final class LocationDatabase {

    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards, so the
     * context passed to later calls is ignored.
     */
    static LocationDatabase instance;

    public SQLiteDatabase database;

    private LocationDatabase(Context context) {
        // Opening through the helper runs onCreate when the database file is new, so the
        // registration table exists before any query.
        this.database = new DbHelper(context).getWritableDatabase();
    }

    public static synchronized LocationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDatabase(context);
        }
        return instance;
    }

    /**
     * @return the stored registration of the client, or null
     */
    public static ClientRegistration findRegistration(SQLiteDatabase database, ClientKey key) {
        Cursor cursor = database.query("registration", new String[] {"parameters"}, "service_name = ? and package_name = ?",
            new String[] {key.serviceName, key.packageName}, null, null, null);
        try {
            // The unique constraint on the two columns allows at most one matching row, so only
            // the first is read; a row whose JSON fails to parse also gives null.
            return cursor.moveToNext() ? fromJson(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return the stored registrations of the service's clients
     */
    static List<ClientRegistration> findRegistrations(SQLiteDatabase database, String serviceName) {
        List<ClientRegistration> registrations = new ArrayList<ClientRegistration>();
        Cursor cursor = database.query("registration", new String[] {"parameters"}, "service_name = ?",
            new String[] {serviceName}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Rows that fromJson cannot parse come back as null and are skipped, so the rest
                // of the rows are still read.
                ClientRegistration registration = fromJson(cursor.getString(0));
                if (registration != null) {
                    registrations.add(registration);
                }
            }
        } finally {
            cursor.close();
        }
        return registrations;
    }

    /**
     * Stores the registration in place of the client's earlier one.
     */
    static void saveRegistration(SQLiteDatabase database, ClientRegistration registration) {
        ContentValues values = new ContentValues();
        values.put("service_name", registration.serviceName);
        values.put("package_name", registration.packageName);
        // toMap also writes packageName, receiverClass and serviceName into the JSON, which is how
        // fromJson gets those fields back.
        values.put("parameters", new JSONObject(registration.toMap()).toString());
        // CONFLICT_REPLACE deletes the row with the same service name and package name before
        // inserting, so each client keeps one registration per service; the new row gets a new
        // _id.
        database.insertWithOnConflict("registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static void deleteRegistration(SQLiteDatabase database, ClientKey key) {
        database.delete("registration", "service_name = ? and package_name = ?", new String[] {key.serviceName, key.packageName});
    }

    static ClientRegistration fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ClientRegistration registration = new ClientRegistration();
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                // A JSON null becomes Java null rather than a string. getString returns numbers
                // and booleans as their string form.
                String value = object.isNull(name) ? null : object.getString(name);
                if ("packageName".equals(name)) {
                    registration.packageName = value;
                } else if ("receiverClass".equals(name)) {
                    registration.receiverClass = value;
                } else if ("serviceName".equals(name)) {
                    registration.serviceName = value;
                } else {
                    // Every key other than the three field names becomes a parameter; toMap writes
                    // the fields over any parameter with the same name, so such a parameter does
                    // not survive a save.
                    registration.addParameter(name, value);
                }
            }
            return registration;
        } catch (JSONException e) {
            // Malformed JSON gives null, which both finders treat as no registration.
            return null;
        }
    }

    static final class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context.getApplicationContext(), "DraradexLocationDatabase.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The unique pair of columns is what lets saveRegistration's replace keep a single row
            // per client and service.
            database.execSQL("create table registration (_id integer primary key autoincrement, service_name text, "
                + "package_name text, parameters text, unique (service_name, package_name));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // An upgrade drops every stored registration and recreates the table empty.
            database.execSQL("drop table if exists registration");
            onCreate(database);
        }
    }
}
