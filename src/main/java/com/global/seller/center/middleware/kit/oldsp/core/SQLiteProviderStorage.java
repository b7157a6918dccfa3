/*
 * Runs the key-value store's reads and writes directly against the preference table of a SQLite
 * database. The uri argument is ignored by every method: selection and selectionArgs alone decide
 * which rows are touched, and a null selection on delete removes every row.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import logging.Logger2;

import java.util.ArrayList;

/**
 * SQLite Provider
 */
public class SQLiteProviderStorage implements ProviderStorage {
    public DatabaseHelper dbHelper;

    public SQLiteProviderStorage(Context context, String dbName) {
        dbHelper = new DatabaseHelper(context, dbName);
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // If provider.applyBatch throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the transaction back.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        try {
            ContentProviderResult[] results;

            db.beginTransaction();
            results = provider.applyBatch(operations);
            db.setTransactionSuccessful();

            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        return db.delete("preference", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // replace inserts, or on a clash with the UNIQUE (MODULE, KEY) constraint deletes the old
        // row and inserts the new one.
        db.replace("preference", null, values);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (null != selectionArgs && selectionArgs.length > 0) {
            // Logs the first argument, which for the single-item selection is the key.
            Logger2.info("SQLiteProviderStorage", "get from sqlite: " + selectionArgs[0]);
        }

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        // The caller owns the returned cursor and must close it.
        return db.query("preference", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public void close() {
        this.dbHelper.close();
    }
}
