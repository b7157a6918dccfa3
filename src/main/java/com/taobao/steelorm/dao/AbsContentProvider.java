package com.taobao.steelorm.dao;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import app.orm.dao.core.DaoOptions;
import data.wrapper.table.access.DaoHelper;
import data.wrapper.table.access.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsContentProvider extends ContentProvider {
    private static final String logTag = "AbsContentProvider";

    /**
     * Static, so patterns registered by every provider instance in the process share one matcher;
     * each onCreate adds its own authority.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int tableUriCode = 1;
    private static final int sqlUriCode = 2;
    private static final int replaceUriCode = 3;
    private static final int cacheUriCode = 4;
    private static final int resetUriCode = 5;

    public DaoHelper dbHelper;
    /**
     * Helper displaced by a reset, kept until closeDatabase succeeds.
     */
    private DaoHelper lastDbHelper = null;

    /**
     * Each * matches one path segment, so a table URI splits into [db, table, name] and the
     * methods read the name at index 2. A reset URI splits into [reset, tag], with the tag at
     * index 1.
     */
    private static void addUris(String auth) {
        uriMatcher.addURI(auth, "db/table/*", tableUriCode);
        uriMatcher.addURI(auth, "db/sql/*", sqlUriCode);
        uriMatcher.addURI(auth, "db/replace/*", replaceUriCode);
        uriMatcher.addURI(auth, "cache/*", cacheUriCode);
        uriMatcher.addURI(auth, "reset/*", resetUriCode);
    }

    /**
     * Builds a new helper only when the tag's options name a database other than the current one.
     * An empty tag or null options changes nothing, and resetting to the database already open is
     * a no-op. The new helper is configured and initialized exactly as in onCreate.
     */
    private void resetDatabase(String tag) {
        if (StringUtils.isEmpty(tag)) {
            Log.e(logTag, "reset datebase failed, tag empty.");
            return;
        }
        DaoOptions options = getDaoOptionsForTag(tag);
        if (options != null) {
            if (dbHelper == null || !TextUtils.equals(options.databaseName, dbHelper.getDatabaseName())) {
                lastDbHelper = dbHelper;
                dbHelper = new DaoHelper(getContext(), options.databaseName, options.version);
                dbHelper.setDaoConfig(options.daoConfig);
                if (options.initSource != null) {
                    if (options.initPrimary) {
                        dbHelper.runPrimaryInit(getContext(), options.initSource, options.initArgs);
                    } else {
                        dbHelper.runSecondaryInit(getContext(), options.initSource, options.initArgs);
                    }
                }
                // Closing here, as well as at the start of each data call, frees the old
                // connection right after the switch.
                closeDatabase();
            }
        }
    }


    /**
     * lastDbHelper is cleared only after a successful close, so a failed close is retried at the
     * start of the next data call.
     */
    private void closeDatabase() {
        if (lastDbHelper != null) {
            try {
                lastDbHelper.close();
                lastDbHelper = null;
            } catch (Exception e) {
                Log.e(logTag, "close db failed.", e);
            }
        }
    }

    @Override
    public boolean onCreate() {
        // A null or invalid result makes onCreate throw, so the provider fails to start.
        DaoOptions options = getDaoOptions2();
        if (options == null || !options.isValid()) {
            throw new IllegalArgumentException(
                "invalid options, please return a valid param from getDaoOptions()");
        }
        addUris(options.authority);
        dbHelper = new DaoHelper(getContext(), options.databaseName, options.version);
        dbHelper.setDaoConfig(options.daoConfig);
        if (options.initSource != null) {
            if (options.initPrimary) {
                dbHelper.runPrimaryInit(getContext(), options.initSource, options.initArgs);
            } else {
                dbHelper.runSecondaryInit(getContext(), options.initSource, options.initArgs);
            }
        }
        // Runs only after the helper exists and its init has finished, so subclasses can use the
        // database here.
        onDaoReady();
        return true;
    }

    /**
     * 在onCreate中数据库初始化完成后调用
     */
    public void onDaoReady() {

    }

    public abstract DaoOptions getDaoOptions2();

    /**
     * Queried on each reset with a non-empty tag; returning null leaves the current database in
     * place.
     */
    public abstract DaoOptions getDaoOptionsForTag(String tag);

    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException {
        // Wraps the whole batch in one transaction on the writable database. super.applyBatch
        // calls back into insert, update and delete, which lock the same monitor again; this is
        // allowed because Java monitors are reentrant.
        try {
            closeDatabase();
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                // Those methods swallow their own errors, so an operation usually fails the batch
                // only when the framework rejects its result, such as a null from insert. Any
                // throw skips setTransactionSuccessful, and endTransaction then rolls the batch
                // back.
                ContentProviderResult[] result = super.applyBatch(operations);
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        } catch (OperationApplicationException e) {
            Log.e(logTag, e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
            // Other exceptions are wrapped, so callers see only OperationApplicationException.
            throw new OperationApplicationException(e.getMessage(), e);
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            closeDatabase();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Optional row limit from the query string: for example, .../db/table/orders?lim=20
            // passes 20 as the limit. An empty lim= means no limit.
            String limit = uri.getQueryParameter("lim");
            if (limit != null && limit.length() == 0) {
                limit = null;
            }
            int match = uriMatcher.match(uri);
            if (match == tableUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal query uri " + uri);
                }
                return db.query(uri.getPathSegments().get(2), projection, selection, selectionArgs,
                    null, null, sortOrder, limit);
            } else if (match == sqlUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal query uri " + uri);
                }
                try {
                    // The whole statement is the third path segment, decoded by getPathSegments,
                    // so it must be percent-encoded in the URI. Only selectionArgs bind to it;
                    // projection, selection and sortOrder are ignored.
                    String sql = uri.getPathSegments().get(2);
                    return db.rawQuery(sql, selectionArgs);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage(), e);
                    throw new IllegalArgumentException(
                        "illegal query uri, decode sql failed " + uri);
                }
            } else if (match == resetUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 2 || StringUtils.isEmpty(segments.get(1))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal query uri " + uri);
                }
                // A reset query runs resetDatabase and returns no cursor, as do cache URIs.
                String metaName = uri.getPathSegments().get(1);
                resetDatabase(metaName);
            } else if (match == cacheUriCode) {
                //do nothing;
            } else {
                throw new IllegalArgumentException("unknown query uri " + uri);
            }
        } catch (Exception e) {
            // Every failure, including the IllegalArgumentExceptions thrown above, ends here: it
            // is logged with the selection and its args, and the caller gets null.
            StringBuilder builder = new StringBuilder();
            builder.append("where=").append(selection).append(", args[]=");
            if (selectionArgs != null) {
                builder.append("[");
                for (String arg : selectionArgs) {
                    builder.append(arg).append(", ");
                }
                builder.append("]");
            } else {
                builder.append("[]");
            }
            Log.e(logTag, "query failed ! " + builder.toString(), e);
        }
        return null;
    }


    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        try {
            closeDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long id;
            List<String> segments = uri.getPathSegments();
            int match = uriMatcher.match(uri);
            if (match == tableUriCode) {
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal insert uri " + uri);
                }
                // A negative id means the row was not inserted. Otherwise the id is appended: for
                // example, .../db/table/orders with id 42 gives .../db/table/orders/42.
                id = db.insert(uri.getPathSegments().get(2), null, values);
                if (id < 0) {
                    return null;
                } else {
                    return ContentUris.withAppendedId(uri, id);
                }
            } else if (match == sqlUriCode) {
                throw new IllegalArgumentException("not supported uri " + uri);
            } else if (match == cacheUriCode) {
                //do nothing;
            } else if (match == replaceUriCode) {
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal replace uri " + uri);
                }
                // Same result rule as insert: a negative id gives null, otherwise the id is
                // appended to the URI.
                id = db.replace(uri.getPathSegments().get(2), null, values);
                if (id < 0) {
                    return null;
                } else {
                    return ContentUris.withAppendedId(uri, id);
                }
            } else {
                throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        return null;
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        try {
            closeDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = uriMatcher.match(uri);
            if (match == tableUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal delete uri " + uri);
                }
                return db.delete(uri.getPathSegments().get(2), selection, selectionArgs);
            } else if (match == sqlUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    Log.e(logTag, "illegal query uri: " + uri);
                    throw new IllegalArgumentException("illegal delete_sql uri " + uri);
                }
                try {
                    String sql = uri.getPathSegments().get(2);
                    // execSQL runs any single statement, not only deletes, and reports no count,
                    // so success always returns 1 whatever rows changed.
                    db.execSQL(sql);
                    return 1;// sql执行没结果直接返回 1
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage(), e);
                    throw new IllegalArgumentException(
                        "illegal delete_sql uri, decode sql failed " + uri);
                }
            } else if (match == cacheUriCode) {
                //do nothing;
            } else {
                throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        // Reached for cache URIs and every caught failure.
        return -1;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            closeDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = uriMatcher.match(uri);
            if (match == tableUriCode) {
                List<String> segments = uri.getPathSegments();
                if (segments.size() < 3 || StringUtils.isEmpty(segments.get(2))) {
                    throw new IllegalArgumentException("illegal delete uri " + uri);
                }
                // Only table URIs update; raw SQL, cache and unknown URIs return -1.
                return db.update(uri.getPathSegments().get(2), values, selection, selectionArgs);
            } else if (match == sqlUriCode) {
                throw new IllegalArgumentException("not supported uri " + uri);
            } else if (match == cacheUriCode) {
                //do nothing;
            } else {
                throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        return -1;
    }


}
