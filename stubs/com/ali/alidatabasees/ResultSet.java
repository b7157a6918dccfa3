// Stand-in for the encrypted database SDK (no registry serves it): the rows of a query.
package com.ali.alidatabasees;

import android.database.Cursor;

public class ResultSet {
    private final Cursor cursor;

    ResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Moves to the next row; false (and closed) after the last. */
    public boolean next() {
        boolean has = cursor.moveToNext();
        if (!has) {
            cursor.close();
        }
        return has;
    }

    public String getString(String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? null : cursor.getString(i);
    }

    public long getLong(String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0L : cursor.getLong(i);
    }

    public void close() {
        cursor.close();
    }
}
