package com.pridalor.sdk.database;

/**
 * One column of a BaseTable: its name, SQLite type and constraint.
 */
public class Column {
    public static final String TYPE_INTEGER = "INTEGER";
    public static final String TYPE_TEXT = "TEXT";
    public static final String DEFAULT_CONSTRAINT = "";

    final String name;
    final String type;
    final String constraint;

    public Column(String name, String type, String constraint) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
    }
}
