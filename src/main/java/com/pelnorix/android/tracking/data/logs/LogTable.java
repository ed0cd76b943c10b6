/*
 * Describes a database table to export: table name, row class for JSON, a limit, and the prefix
 * for its part file names.
 */
package com.pelnorix.android.tracking.data.logs;

public class LogTable<T> {

    public String name;

    public Class<T> type;

    public int limit;

    public String filePrefix;

    public LogTable(String name, Class<T> type, int limit, final String filePrefix) {
        this.name = name;
        this.type = type;
        this.limit = limit;
        this.filePrefix = filePrefix;
    }
}
