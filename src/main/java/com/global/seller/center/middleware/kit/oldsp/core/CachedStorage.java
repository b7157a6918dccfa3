/*
 * Serves key-value reads and writes from an in-memory copy while mirroring writes to a SQLite
 * database in the background. load starts an asynchronous read of every database row into
 * memoryStorage. insert, query and delete block until that read has finished, then act on memory
 * at once and queue the same insert or delete for SQLite. All background work for every instance
 * runs on one shared single-thread executor, so database writes run in the order they were queued.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.global.seller.center.middleware.kit.oldsp.utils.NotSupportException;

import logging.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 内存缓存+ DB(异步)
 */
public class CachedStorage extends KVStorage {
    /**
     * Shared by all instances; created lazily by getExecutor.
     */
    public static ExecutorService executor;
    /**
     * Set to true once the database rows are in memory; guarded by this object's monitor, which
     * awaitLoaded waits on.
     */
    public boolean loaded = false;

    public SQLiteProviderStorage sqlStorage;
    public MemoryStorage memoryStorage;

    public CachedStorage(Context context, String dbName) {
        sqlStorage = new SQLiteProviderStorage(context, dbName);
        memoryStorage = new MemoryStorage();
    }

    @Override
    public void load() {
        loadFromDb();
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider contentProvider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        throw new NotSupportException();
    }

    @Override
    public void close() {
        sqlStorage.close();
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        synchronized (this) {
            // Must run inside the synchronized block: wait() needs the monitor and releases it,
            // which lets the loader task enter its own synchronized block and call notifyAll.
            awaitLoaded();

            // Memory is updated before returning, so a query right after sees the new value even
            // though the SQLite write may not have run yet.
            memoryStorage.insert(uri, values);
            final Uri waitUri = uri;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sqlStorage.insert(waitUri, values);
                }
            };

            getExecutor().execute(runnable);
        }
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            awaitLoaded();

            return memoryStorage.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public int delete(Uri uri, final String selection, final String[] selectionArgs) {
        synchronized (this) {
            awaitLoaded();

            memoryStorage.delete(uri, selection, selectionArgs);
            final Uri waitUri = uri;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sqlStorage.delete(waitUri, selection, selectionArgs);
                }
            };

            getExecutor().execute(runnable);
        }
        return 0;
    }


    public final void loadFromDb() {
        // Stops a new load once loading has finished; a call made while the first load is still
        // queued queues another task, which the check inside the task then skips.
        if (loaded) {
            return;
        }

        Logger2.info("CachedStorage", "start load from db...");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    return;
                }

                Cursor cursor = null;
                try {
                    // Reading, filling memory and setting loaded happen under the same monitor the
                    // callers hold, so no caller can act on a half-filled memory copy.
                    synchronized (CachedStorage.this) {
                        cursor = sqlStorage.query(null, null, null, null, null);
                        memoryStorage.load(PreferenceItem.listFromCursor(cursor));

                        loaded = true;
                        CachedStorage.this.notifyAll();
                    }
                } finally {
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                Logger2.info("CachedStorage", "load from db finished.");
            }
        };

        getExecutor().execute(runnable);
    }

    /**
     * Spurious wakeups and interrupts just loop back to the check; a caller not holding this
     * object's monitor gets IllegalMonitorStateException from wait() while data is not yet loaded.
     */
    public final void awaitLoaded() {
        while (!loaded) {
            try {
                wait();
            } catch (InterruptedException ignore) {
                //ignore
            }
        }
    }

    public static ExecutorService getExecutor() {
        synchronized (CachedStorage.class) {
            if (null == executor) {
                executor = Executors.newSingleThreadExecutor();
            }

            return executor;
        }
    }
}
