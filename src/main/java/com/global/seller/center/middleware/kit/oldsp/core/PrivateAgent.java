/*
 * Implements the Agent key-value operations for one process by talking directly to a private
 * CachedStorage, without going through the content provider. The storage and its database are
 * created on first use, named after the current process. Every operation builds its uri from
 * KVEnvHolder, so that holder must be initialised first or a RuntimeException is thrown. A null
 * module is replaced by the same placeholder PreferenceItem.toContentValues writes.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logging.Logger2;

import com.global.seller.center.middleware.kit.oldsp.utils.LargeValueException;

import java.util.List;

public class PrivateAgent implements Agent {
    public Context context;
    public KVStorage storage;
    /**
     * Maximum value length for put; zero or negative, as by default, turns the check off.
     */
    public int limitLength = -1;

    public PrivateAgent(Context context) {
        this.context = context;
    }

    /**
     * Picks a database name from the current process name: a process named pkg:remote gives
     * kv-preference-pri:remote.db, one without a colon gives kv-preference-pri:main.db. Returns
     * null when the process is not found or the lookup throws; SQLiteOpenHelper treats a null name
     * as an in-memory database, so data would not outlive the process.
     */
    public final String getDbName() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    String[] splitProcessName = appProcess.processName.split(":");
                    if (splitProcessName.length > 1) {
                        return "kv-preference-pri:" + splitProcessName[1] + ".db";
                    }
                    return "kv-preference-pri:main.db";
                }
            }
        } catch (Exception ex) {
            Logger2.error("getDBName failed, storage may not persist data.", ex);
            return null;
        }
        return null;
    }

    /**
     * Double-checked creation under this object's lock, so concurrent first calls build one
     * storage; load starts the asynchronous database read.
     */
    public final KVStorage getStorage() {
        if (null != storage) {
            return storage;

        }
        synchronized (this) {
            if (null == storage) {
                String dbName = getDbName();
                Logger2.info("PrivateAgent", "create PrivateAgent: " + dbName);

                storage = new CachedStorage(context, dbName);
                storage.load();
            }
        }
        return storage;
    }

    @Override
    public boolean contains(String key, String module) {
        return null != get(key, module);
    }

    @Override
    public boolean delete(String key, String module) {
        if (null == key) {
            return false;
        }
        // Returns true whenever key is non-null, whether or not a row matched.
        String[] args = new String[]{key, null == module ? "_@G_" : module};
        getStorage().delete(KVEnvHolder.getEnv().getSingleUri(), "KEY=? and MODULE=?", args);
        return true;
    }

    @Override
    public void deleteAll() {
        getStorage().delete(KVEnvHolder.getEnv().getSingleUri(), null, null);
    }

    @Override
    public PreferenceItem get(String key, String module) {
        if (null == key) {
            return null;
        }
        String[] args = new String[]{key, null == module ? "_@G_" : module};
        Cursor cursor = getStorage().query(KVEnvHolder.getEnv().getSingleUri(), null, "KEY=? and MODULE=?", args, null);
        return PreferenceItem.fromCursor(cursor);
    }

    @Override
    public int getLimitLength() {

        return limitLength;
    }

    @Override
    public List<PreferenceItem> getList(String module) {
        String[] args = new String[]{null == module ? "_@G_" : module};
        // Returns null, not an empty list, when the module has no items.
        Cursor cursor = getStorage().query(KVEnvHolder.getEnv().getListUri(), null, "MODULE=?", args, null);
        return PreferenceItem.listFromCursor(cursor);
    }

    @Override
    public boolean put(PreferenceItem item) {
        // Example: with limit 10, an 11-character value throws LargeValueException and nothing is
        // stored; a null value is never checked.
        if (limitLength > 0 && null != item.value && item.value.length() > limitLength) {
            throw new LargeValueException(limitLength);
        }

        // CachedStorage returns the uri it was given, so this is true once memory is updated,
        // before the background SQLite write runs.
        Uri uri = getStorage().insert(KVEnvHolder.getEnv().getSingleUri(), item.toContentValues());
        return null != uri;
    }

    @Override
    public void setValueLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    @Override
    public void delete(String module) {
        String[] args = new String[]{null == module ? "_@G_" : module};
        getStorage().delete(KVEnvHolder.getEnv().getListUri(), "MODULE=?", args);
    }
}
