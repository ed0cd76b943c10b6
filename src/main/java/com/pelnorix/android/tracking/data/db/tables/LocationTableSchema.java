/*
 * Returns the CREATE statement for LocationTable, one row per stored location with an
 * auto-incremented ID and HAS_SPEED kept as an integer.
 */
package com.pelnorix.android.tracking.data.db.tables;

public class LocationTableSchema {
    public static String createTableSql() {
        // There is no IF NOT EXISTS, so running this against a database that already has the table
        // makes SQLite reject it.
        return "CREATE TABLE LocationTable( "
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ACCURACY REAL,"
                + "ALTITUDE REAL,"
                + "BEARING REAL,"
                + "LATITUDE REAL,"
                + "LONGITUDE REAL,"
                + "SPEED REAL,"
                + "HAS_SPEED INTEGER,"
                + "PROVIDER TEXT,"
                + "TIME INTEGER"
                + ");";
    }
}
