/*
 * Exposes the key-value store as a content provider backed by a CachedStorage on kv-preference.db.
 * onCreate starts the background load, and each insert, delete and query first makes sure
 * KVEnvHolder is initialised with the authority of the incoming uri, then forwards to the storage.
 * update and batch operations are rejected with NotSupportException.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.global.seller.center.middleware.kit.oldsp.utils.NotSupportException;

import java.util.ArrayList;

public class KVContentProvider extends ContentProvider {
    public KVStorage kvStorage;

    public KVContentProvider() {

    }

    @Override
    public boolean onCreate() {
        kvStorage = new CachedStorage(getContext(), "kv-preference.db");
        // load returns at once; the first data call blocks until the database rows are in memory.
        kvStorage.load();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // 首次访问时按 authority 初始化 KVEnv
        if (!KVEnvHolder.isInit()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return kvStorage.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new NotSupportException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!KVEnvHolder.isInit()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return kvStorage.delete(uri, selection, selectionArgs);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!KVEnvHolder.isInit()) {
            KVEnvHolder.init(uri.getAuthority());
        }
        return kvStorage.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }

    @Override
    public void shutdown() {
        kvStorage.close();
    }

}
