/*
 * Creates the single preference table behind the key-value store, at schema version 1.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger2;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Logger2.info("DatabaseHelper", "create database.");
        // The UNIQUE (MODULE, KEY) constraint is what lets SQLiteProviderStorage.insert, which
        // uses replace, overwrite an existing key within a module instead of adding a second row.
        String sql = "CREATE TABLE preference ( _id INTEGER PRIMARY KEY, KEY TEXT NOT NULL, VALUE TEXT, MODULE TEXT, UNIQUE (MODULE, KEY));";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("DatabaseHelper", "upgrade database.");
    }
}
