package com.pridalor.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridalor.sdk.AppConfig;

import java.util.ArrayList;

/**
 * A table of the SDK's one SQLite database, created on first use from an "_id" column and the
 * given columns. Subclasses turn rows into ContentValues and back.
 */
public abstract class BaseTable {
    private static SQLiteOpenHelper helper = null;

    private final String tableName;
    /**
     * The row being written; toContentValues reads it.
     */
    protected DatabaseRow item;

    public BaseTable(String tableName, Column[] columns) {
        this.tableName = tableName;
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : columns) {
            builder.append(", ").append(column.name).append(" ").append(column.type).append(" ").append(column.constraint);
        }
        builder.append(")");
        getDatabase().execSQL(builder.toString());
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppConfig.context, "pridalor_sdk.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized void insert(DatabaseRow row) {
        item = row;
        row.setId(getDatabase().insert(tableName, null, toContentValues()));
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    public abstract ContentValues toContentValues();

    public abstract ArrayList<? extends DatabaseRow> parseList(Cursor cursor);

    protected abstract DatabaseRow fromCursor(Cursor cursor);
}
