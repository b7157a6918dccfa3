// Stand-in for the encrypted database SDK (no registry serves it): a query.
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PreparedStatement {
    private final SQLiteDatabase db;
    private final String sql;

    PreparedStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** Runs it; null when it failed. */
    public ResultSet executeQuery() {
        try {
            return new ResultSet(db.rawQuery(sql, null));
        } catch (RuntimeException e) {
            Log.w("Database", "query failed: " + e);
            return null;
        }
    }
}
