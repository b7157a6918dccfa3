/*
 * Every method calls isReady first. That call opens the file and creates the three tables once,
 * then keeps the database; until it succeeds, each later call retries. Writes go through
 * insertOrUpdate, and reads go through three raw-SQL query methods that turn rows into DAOs,
 * parsing the JSON info column with fastjson. Failures are logged and returned as false or null
 * instead of being thrown.
 */
package com.alibaba.triver.inside.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-info store on Android's own SQLite, used when the encrypted store can't be opened: the same tables
 * (cached_app_info2, cached_plugin_info, cached_plugin_subscription) in files/garbero/appinfodatabase_def.db.
 */
public class DefDBProxy implements TriverDBProxy {
    /**
     * Stays null until isReady has created all three tables.
     */
    public SQLiteDatabase database;

    public DefDBProxy() {
        // Opens the store at construction. If that fails, the field stays null and the next method
        // call tries again.
        isReady();
    }

    @Override
    public boolean execSQL(String sql) {
        // Returns false both when the store can't be opened and when the statement throws.
        if (!isReady()) return false;
        try {
            database.execSQL(sql);
            return true;
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "DefDBProxy execSQL error", e);
            return false;
        }
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        if (!isReady()) return false;
        ContentValues values = new ContentValues();
        values.put("appId", appInfoDao.appId);
        values.put("lastUsedTimeStamp", appInfoDao.lastUsedTimeStamp);
        values.put("lastRequestTimeStamp", appInfoDao.lastRequestTimeStamp);
        // A null version, type or extra is written as empty text, so reads give back empty text,
        // not null.
        values.put("version", appInfoDao.version == null ? "" : appInfoDao.version);
        values.put("appInfo", JSON.toJSONString(appInfoDao.appInfo));
        values.put("type", appInfoDao.type == null ? "" : appInfoDao.type);
        values.put("extra", appInfoDao.extra == null ? "" : appInfoDao.extra);
        // replace is SQLite's insert-or-replace, and appId is the primary key, so saving the same
        // app again overwrites its row. The call returns -1 on error, which becomes false.
        return database.replace("cached_app_info2", null, values) != -1;
    }

    @Override
    public synchronized boolean isReady() {
        // Synchronized so two threads can't both open the file. The field is set only after every
        // CREATE has run, so a failure part-way leaves it null. The IF NOT EXISTS statements make
        // the repeat on the next call harmless.
        if (database != null) return true;
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            File dbFolder = new File(context.getFilesDir(), "garbero");
            if (!dbFolder.exists()) {
                dbFolder.mkdirs();
            }
            // openOrCreateDatabase needs the garbero folder to exist, hence the mkdirs above.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dbFolder, "appinfodatabase_def.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS cached_app_info2(appId TEXT PRIMARY KEY, appInfo TEXT, "
                    + "lastUsedTimeStamp INTEGER, lastRequestTimeStamp INTEGER, version TEXT, type TEXT, extra TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_info(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "pluginId TEXT, pluginInfo TEXT, lastUsedTimeStamp INTEGER, lastRequestTimeStamp INTEGER, "
                    + "version TEXT, type TEXT, extra TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS cached_plugin_subscription(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "pluginId TEXT, appId TEXT, lastRequestTimeStamp INTEGER, extra TEXT)");
            database = db;
            return true;
        } catch (Throwable t) {
            // Catches Throwable, so errors from opening the file are logged and turned into false
            // as well.
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "DefDBProxy init error", t);
            return false;
        }
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        // Null means the store is unavailable or the query failed; an empty list means the query
        // matched no rows.
        if (!isReady()) return null;
        List<PluginInfoDao> daoList = new ArrayList<>();
        // try-with-resources closes the cursor even when a row throws.
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                PluginInfoDao dao = new PluginInfoDao();
                // getColumnIndexOrThrow means the SQL must select every column read here. A
                // missing one throws, and the whole query returns null.
                dao.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                dao.pluginId = cursor.getString(cursor.getColumnIndexOrThrow("pluginId"));
                dao.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastUsedTimeStamp"));
                dao.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastRequestTimeStamp"));
                dao.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                dao.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                dao.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                String pluginInfoStr = cursor.getString(cursor.getColumnIndexOrThrow("pluginInfo"));
                // A null or empty pluginInfo column leaves pluginInfo null in the DAO.
                if (!TextUtils.isEmpty(pluginInfoStr)) {
                    dao.pluginInfo = JSON.parseObject(pluginInfoStr, PluginModel.class);
                }
                daoList.add(dao);
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "DefDBProxy queryPluginSQL error", e);
            return null;
        }
        return daoList;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        if (!isReady()) return null;
        Set<String> appIdSet = new HashSet<>();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Being a set, the result lists an app once even when several subscription rows
                // name it.
                appIdSet.add(cursor.getString(cursor.getColumnIndexOrThrow("appId")));
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "DefDBProxy queryPluginSubscriptionSQL error", e);
            return null;
        }
        return appIdSet;
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        if (!isReady()) return null;
        Map<String, AppInfoDao> daoMap = new HashMap<>();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                AppInfoDao dao = new AppInfoDao();
                dao.appId = cursor.getString(cursor.getColumnIndexOrThrow("appId"));
                dao.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastUsedTimeStamp"));
                dao.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastRequestTimeStamp"));
                dao.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                dao.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                dao.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                String appInfoStr = cursor.getString(cursor.getColumnIndexOrThrow("appInfo"));
                if (!TextUtils.isEmpty(appInfoStr)) {
                    dao.appInfo = JSON.parseObject(appInfoStr, AppModel.class);
                }
                // Keyed by appId, so if the SQL returns the same appId twice, the row read last
                // wins.
                daoMap.put(dao.appId, dao);
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "DefDBProxy querySQL error", e);
            return null;
        }
        return daoMap;
    }
}
