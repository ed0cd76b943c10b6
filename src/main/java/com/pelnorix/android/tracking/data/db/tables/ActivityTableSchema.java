/*
 * Returns the CREATE statement for ActivityTable: an auto-incremented ID, a TITLE text and an idd
 * integer.
 */
package com.pelnorix.android.tracking.data.db.tables;

public class ActivityTableSchema {
    public static String createTableSql(){
        return "CREATE TABLE ActivityTable( "
                +"ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                +"TITLE TEXT, "
                +"idd INTEGER"
                +");";
    }
}
