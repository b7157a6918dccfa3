// Stand-in for the encrypted database SDK (no registry serves it): a statement that changes the database.
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CallableStatement {
    private final SQLiteDatabase db;
    private final String sql;

    CallableStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** Runs it; null when it failed. */
    public Integer executeUpdate() {
        try {
            db.execSQL(sql);
            return 0;
        } catch (RuntimeException e) {
            Log.w("Database", "statement failed: " + e);
            return null;
        }
    }
}
