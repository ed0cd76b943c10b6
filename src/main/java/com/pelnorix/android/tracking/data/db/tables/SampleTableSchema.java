/*
 * Builds SQL text for SampleTable: the full CREATE statement, two lookups of the first and last
 * sample for one unique_id, and ALTER statements that add the twelve sensor columns one at a time.
 * The methods only return strings; the caller executes them. An add-column statement must run only
 * on a table that lacks that column, since createTableSql already declares all twelve and SQLite
 * rejects a duplicate column.
 */
package com.pelnorix.android.tracking.data.db.tables;

import android.support.annotation.NonNull;

public class SampleTableSchema {
    @NonNull
    public static String createTableSql() {
        // These column names must match those read in SampleGetResolver and written in
        // SamplePutResolver; ID is mapped by neither.
        return "CREATE TABLE SampleTable( "
                +"ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                +"latitude REAL,"
                +"longitude REAL,"
                +"timestamp INTEGER,"
                +"tick_timestamp INTEGER,"
                +"speed_kmh REAL,"
                +"midSpeed REAL,"
                +"course REAL,"
                +"height INTEGER,"
                +"acceleration REAL,"
                +"deceleration REAL,"
                +"lateral REAL,"
                +"yaw REAL,"
                +"total_meters REAL,"
                +"established_indexA INTEGER,"
                +"established_indexB INTEGER,"
                +"start_date STRING,"
                +"end_date STRING,"
                +"unique_id INTEGER,"
                +"number INTEGER,"
                +"device_id STRING,"
                +"acceleration_x REAL,"
                +"acceleration_y REAL,"
                +"acceleration_z REAL,"
                +"gyroscope_x REAL,"
                +"gyroscope_y REAL,"
                +"gyroscope_z REAL,"
                +"acceleration_x_original REAL,"
                +"acceleration_y_original REAL,"
                +"acceleration_z_original REAL,"
                +"gyroscope_x_original REAL,"
                +"gyroscope_y_original REAL,"
                +"gyroscope_z_original REAL "
                +");";
    }

    /**
     * Returns every row whose number equals the smallest number for the given unique_id. The outer
     * query filters on unique_id, so rows with that number from other ids are not returned.
     */
    public static String selectFirstSample() {
        // The single ? binds unique_id; for each candidate row the correlated subquery finds the
        // smallest number of that row's id. With id 7 holding numbers 2, 5 and 9, the rows
        // numbered 2 come back; an unknown id gives no rows.
        return "SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.number=" +
                "(SELECT MIN(s.number) FROM SampleTable s WHERE s.unique_id = SampleTable.unique_id)";
    }



    /**
     * Same shape as selectFirstSample but with MAX(number); it has the same unique_id filter and the
     * same empty result for an unknown id.
     */
    public static String selectLastSample() {
        // With id 7 holding numbers 2, 5 and 9, this returns the rows numbered 9; NULL numbers are
        // ignored by MAX and never equal it.
        return "SELECT * FROM SampleTable WHERE SampleTable.unique_id = ? AND SampleTable.number=" +
                "(SELECT MAX(s.number) FROM SampleTable s WHERE s.unique_id = SampleTable.unique_id)";
    }

    private static String alterTableAddColumn(String tableName, String columnName, String columnType){
        // Plain concatenation with no quoting; every caller here passes literal names. SQLite
        // appends the new column at the end, so an upgraded table's column order differs from a
        // freshly created one, which reads by name do not notice.
        return "ALTER TABLE "+tableName+" ADD COLUMN "+columnName+ " "+columnType;
    }

    public static String addAccelerationXColumn(){
        // Produces "ALTER TABLE SampleTable ADD COLUMN acceleration_x REAL"; rows already in the
        // table get NULL in the new column.
        return alterTableAddColumn("SampleTable","acceleration_x", "REAL");
    }

    public static String addAccelerationYColumn(){
        return alterTableAddColumn("SampleTable","acceleration_y", "REAL");
    }

    public static String addAccelerationZColumn(){
        return alterTableAddColumn("SampleTable","acceleration_z", "REAL");
    }

    public static String addGyroscopeXColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_x", "REAL");
    }

    public static String addGyroscopeYColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_y", "REAL");
    }

    public static String addGyroscopeZColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_z", "REAL");
    }

    /**
     * The _original group follows the same pattern and also leaves NULL in existing rows.
     */
    public static String addAccelerationXOriginalColumn(){
        return alterTableAddColumn("SampleTable","acceleration_x_original", "REAL");
    }

    public static String addAccelerationYOriginalColumn(){
        return alterTableAddColumn("SampleTable","acceleration_y_original", "REAL");
    }

    public static String addAccelerationZOriginalColumn(){
        return alterTableAddColumn("SampleTable","acceleration_z_original", "REAL");
    }

    public static String addGyroscopeXOriginalColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_x_original", "REAL");
    }

    public static String addGyroscopeYOriginalColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_y_original", "REAL");
    }

    /**
     * Last of the twelve; once all have run, an older table holds the same columns as
     * createTableSql declares, though in a different order.
     */
    public static String addGyroscopeZOriginalColumn(){
        return alterTableAddColumn("SampleTable","gyroscope_z_original", "REAL");
    }
}
