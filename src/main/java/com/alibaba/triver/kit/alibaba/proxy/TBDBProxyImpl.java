/*
 * Caches mini-app info, plugin info and plugin subscriptions in a database file under the app's
 * files directory. The constructor creates the folder, opens the database and creates three
 * tables. If any step throws, it builds a DefDBProxy, installs it as the global TriverDBProxy, and
 * every method of this instance then delegates to it. Callers supply raw SQL to execSQL and to the
 * query methods, which map each result row to a DAO by column name. insertOrUpdate builds its
 * statement from an AppInfoDao, doubling single quotes before the values are spliced into the SQL.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBDBProxyImpl implements TriverDBProxy {
    public Database database;
    public DBConfig dbConfig;
    /**
     * When non-null, every public method forwards to this proxy and the local database is never
     * used.
     */
    public TriverDBProxy fallbackProxy;

    public TBDBProxyImpl() {
        boolean initSuccess = false;
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            File dbFolder = new File(context.getFilesDir() + File.separator + "garbero");
            if (!dbFolder.exists()) {
                dbFolder.mkdirs();
            }
            String dbPath = dbFolder.getAbsolutePath() + File.separator + "appinfodatabase.db";
            dbConfig = new DBConfig(dbPath);
            dbConfig.setProperty(Property.Key, "PLACEHOLDER_DB_KEY");
            database = Database.openDatabase(dbConfig);
            // Returning here also skips the fallback setup below, so fallbackProxy stays null and
            // database stays null. isReady retries the open later, but that path does not create
            // the tables.
            if (database == null) return;
            // appId is the primary key, so a REPLACE INTO for an existing appId replaces that
            // app's row.
            CallableStatement appCallableStatement = database.createStatement(
                    "CREATE TABLE IF NOT EXISTS cached_app_info2" +
                            "(appId TEXT PRIMARY KEY," +
                            "appInfo TEXT," +
                            "lastUsedTimeStamp INTEGER," +
                            "lastRequestTimeStamp INTEGER," +
                            "version TEXT, " +
                            "type TEXT, " +
                            "extra TEXT)"
            );
            // A null statement silently skips creating that table, and initialisation is still
            // treated as a success.
            if (appCallableStatement != null) {
                appCallableStatement.executeUpdate();
            }
            // pluginId is not unique here, because rows are keyed by an auto-increment id. The
            // same plugin can therefore appear in several rows.
            CallableStatement pluginCallableStatement = database.createStatement(
                    "CREATE TABLE IF NOT EXISTS cached_plugin_info" +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "pluginId TEXT," +
                            "pluginInfo TEXT," +
                            "lastUsedTimeStamp INTEGER," +
                            "lastRequestTimeStamp INTEGER," +
                            "version TEXT, " +
                            "type TEXT, " +
                            "extra TEXT)"
            );
            if (pluginCallableStatement != null) {
                pluginCallableStatement.executeUpdate();
            }
            CallableStatement subCallableStatement = database.createStatement(
                    "CREATE TABLE IF NOT EXISTS cached_plugin_subscription" +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "pluginId TEXT," +
                            "appId TEXT," +
                            "lastRequestTimeStamp INTEGER," +
                            "extra TEXT)"
            );
            if (subCallableStatement != null) {
                subCallableStatement.executeUpdate();
            }
            initSuccess = true;
        } catch (Throwable t) {
            RVLogger.e("TalrenorGarbero:AppInfoCenter", "TBDBProxyImpl init() error", t);
        }
        // RVProxy.set replaces the global registration, so later lookups of TriverDBProxy receive
        // the DefDBProxy directly, while this instance keeps forwarding to it.
        if (!initSuccess) {
            fallbackProxy = new DefDBProxy();
            RVProxy.set(TriverDBProxy.class, fallbackProxy);
        }
    }

    @Override
    public boolean execSQL(String sql) {
        if (fallbackProxy != null) {
            return fallbackProxy.execSQL(sql);
        }
        if (database == null) return false;
        CallableStatement callableStatement = database.createStatement(sql);
        // Success requires both a statement and a non-null result from executeUpdate.
        return callableStatement != null && callableStatement.executeUpdate() != null;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so a value stays inside its quoted SQL literal: O'Brien
        // becomes O''Brien. Null stays null, and StringBuilder then appends it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        StringBuilder builder = new StringBuilder();
        // The app model is stored as JSON text inside a quoted literal, so quotes within the JSON
        // are escaped as well.
        String infoStr = "'" + escapeSql(JSON.toJSONString(appInfoDao.appInfo)) + "'";
        // version, type and extra default to "" so they never appear as 'null'. appId has no such
        // default.
        String version = appInfoDao.version == null ? "" : appInfoDao.version;
        String type = appInfoDao.type == null ? "" : appInfoDao.type;
        String extra = appInfoDao.extra == null ? "" : appInfoDao.extra;
        // Timestamps are appended unquoted as numbers. For example, appId a'b, timestamps 1 and 2,
        // and a null version produce VALUES('a''b', 1, 2, '', '{...}', '', '').
        builder.append("REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra) VALUES('")
                .append(escapeSql(appInfoDao.appId)).append("', ")
                .append(appInfoDao.lastUsedTimeStamp).append(", ")
                .append(appInfoDao.lastRequestTimeStamp).append(", ")
                .append("'").append(escapeSql(version)).append("', ")
                .append(infoStr).append(", ")
                .append("'").append(escapeSql(type)).append("', ")
                .append("'").append(escapeSql(extra)).append("'")
                .append(")");
        return execSQL(builder.toString());
    }

    @Override
    public boolean isReady() {
        if (fallbackProxy != null) {
            return fallbackProxy.isReady();
        }
        if (database != null) return true;
        // dbConfig is always set when this line is reached, because a constructor failure before
        // it is assigned would have installed the fallback. Reopening here does not create the
        // tables.
        database = Database.openDatabase(dbConfig);
        return database != null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        if (fallbackProxy != null) {
            return fallbackProxy.queryPluginSQL(sql);
        }
        // null means there was no database, statement or result set. Zero matching rows give an
        // empty list instead.
        if (database == null) return null;
        PreparedStatement preparedStatement = database.prepareStatement(sql);
        if (preparedStatement == null) return null;
        ResultSet resultSet = preparedStatement.executeQuery();
        if (resultSet != null) {
            List<PluginInfoDao> daoList = new ArrayList<>();
            while (resultSet.next()) {
                PluginInfoDao dao = new PluginInfoDao();
                long id = resultSet.getLong("id");
                String pluginId = resultSet.getString("pluginId");
                long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                String version = resultSet.getString("version");
                String pluginInfoStr = resultSet.getString("pluginInfo");
                String type = resultSet.getString("type");
                String extra = resultSet.getString("extra");

                dao.id = id;
                dao.pluginId = pluginId;
                dao.version = version;
                dao.lastRequestTimeStamp = lastRequestTimeStamp;
                dao.lastUsedTimeStamp = lastUsedTimeStamp;
                dao.extra = extra;
                dao.type = type;
                // A parse exception here is not caught and reaches the caller. querySQL, by
                // contrast, logs the error and keeps the row.
                if (!TextUtils.isEmpty(pluginInfoStr)) {
                    PluginModel pluginModel = JSON.parseObject(pluginInfoStr, PluginModel.class);
                    dao.pluginInfo = pluginModel;
                }
                daoList.add(dao);
            }
            return daoList;
        }
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        if (fallbackProxy != null) {
            return fallbackProxy.queryPluginSubscriptionSQL(sql);
        }
        if (database == null) return null;
        PreparedStatement preparedStatement = database.prepareStatement(sql);
        if (preparedStatement == null) return null;
        ResultSet resultSet = preparedStatement.executeQuery();
        if (resultSet != null) {
            // The SQL must return an appId column. Using a Set collapses duplicate appIds.
            Set<String> appIdSet = new HashSet<>();
            while (resultSet.next()) {
                String appId = resultSet.getString("appId");
                appIdSet.add(appId);
            }
            return appIdSet;
        }
        return null;
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        if (fallbackProxy != null) {
            return fallbackProxy.querySQL(sql);
        }
        if (database == null) return null;
        PreparedStatement preparedStatement = database.prepareStatement(sql);
        if (preparedStatement == null) return null;
        ResultSet resultSet = preparedStatement.executeQuery();
        if (resultSet != null) {
            // Rows are keyed by appId, so if the query returns the same appId twice, the later row
            // replaces the earlier one.
            Map<String, AppInfoDao> daoMap = new HashMap<>();
            while (resultSet.next()) {
                AppInfoDao dao = new AppInfoDao();
                String appId = resultSet.getString("appId");
                long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                String version = resultSet.getString("version");
                String appInfoStr = resultSet.getString("appInfo");
                String type = resultSet.getString("type");
                String extra = resultSet.getString("extra");

                dao.appId = appId;
                dao.version = version;
                dao.lastRequestTimeStamp = lastRequestTimeStamp;
                dao.lastUsedTimeStamp = lastUsedTimeStamp;
                dao.extra = extra;
                dao.type = type;
                try {
                    if (!TextUtils.isEmpty(appInfoStr)) {
                        AppModel appModel = JSON.parseObject(appInfoStr, AppModel.class);
                        dao.appInfo = appModel;
                    }
                } catch (Exception e) {
                    RVLogger.e("TalrenorGarbero:AppInfoCenter", "TBDBProxyImpl querySQL(String sql) error", e);
                }
                daoMap.put(appId, dao);
            }
            return daoMap;
        }
        return null;
    }
}
