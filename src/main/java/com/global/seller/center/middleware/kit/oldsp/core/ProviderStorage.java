/*
 * Declares the storage that a content provider hands its calls to: batches of operations, deletes,
 * inserts and queries by Uri, plus close to release the storage.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Where the key-value content provider keeps its preference rows.
 */
public interface ProviderStorage {

    /**
     * Receives the provider itself so the batch is applied against it; a failing batch surfaces as
     * OperationApplicationException.
     */
    ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException;

    int delete(Uri uri, String selection, String[] selectionArgs);

    Uri insert(Uri uri, ContentValues values);

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    void close();
}
