package com.pridalor.sdk.database;

/**
 * A row of a BaseTable; the id is the row's "_id", given on insert or read back from the table.
 */
public class DatabaseRow {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
