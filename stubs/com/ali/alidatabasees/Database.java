// Stand-in for the encrypted database SDK (no registry serves it). It is backed by Android's SQLite here, unencrypted (the key property is kept and not used).
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Database {
    private final SQLiteDatabase db;

    private Database(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (creates) the database, or null when it can't be opened. */
    public static Database openDatabase(DBConfig config) {
        try {
            return new Database(SQLiteDatabase.openOrCreateDatabase(config.getPath(), null));
        } catch (RuntimeException e) {
            Log.w("Database", "can't open " + config.getPath() + ": " + e);
            return null;
        }
    }

    public CallableStatement createStatement(String sql) {
        return sql == null ? null : new CallableStatement(db, sql);
    }

    public PreparedStatement prepareStatement(String sql) {
        return sql == null ? null : new PreparedStatement(db, sql);
    }
}
