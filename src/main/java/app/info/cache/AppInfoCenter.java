/*
 * Keeps cached app records in two layers: a static ten-entry LruCache keyed by appId in front of
 * the cached_app_info2 table reached through TriverDBProxy. It also keeps an AcceleratorConfig in
 * a field and persists it as JSON in KeyValueStore. Reads check the LruCache first and fall back
 * to a table query whose result then fills the cache. deleteById and clearExcept clear both
 * layers, while clearExpiredExcept touches only the table. Most methods lock the instance from
 * getInstance, and most database steps are skipped while the proxy reports not ready.
 */
package app.info.cache;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.core.AcceleratorConfig;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.info.AppInfoConfig;
import app.util3.KeyValueStore;

public class AppInfoCenter {

    /**
     * 轻量级的AppInfoDao内存缓存
     */
    public static LruCache<String, AppInfoDao> appInfoCache = new LruCache<>(10);

    private static final String TAG = "AppInfoCenter";

    /**
     * Created lazily; the lock on getInstance is what keeps concurrent first calls from creating
     * two instances.
     */
    public static AppInfoCenter instance;

    /**
     * Set only by saveConfig. getConfig returns it when it is non-null and otherwise parses the
     * stored JSON without assigning it here.
     */
    public AcceleratorConfig acceleratorConfig;

    public synchronized static AppInfoCenter getInstance() {
        if (instance == null) {
            instance = new AppInfoCenter();
        }
        return instance;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 清空数据库中无用的AppInfo
     */
    @WorkerThread
    public synchronized void clearExcept(List<String> selfAppIds) {
        // Evicts the whole RAM cache, then deletes every row whose appId is not listed. For
        // example, ids [a, o'k] build the list 'a','o''k'. A null or empty list leaves the
        // parentheses empty. Any exception is logged and swallowed, so callers cannot tell whether
        // rows were removed.
        try {
            // clear ram cache
            if (appInfoCache != null) {
                appInfoCache.evictAll();
            }
            // clear db cache
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                StringBuilder exceptSQL = new StringBuilder();
                if (null != selfAppIds) {
                    for (Iterator<String> iterator = selfAppIds.iterator(); iterator.hasNext();) {
                        exceptSQL.append('\'').append(escapeSql(iterator.next())).append('\'');
                        if (iterator.hasNext()) {
                            exceptSQL.append(',');
                        }
                    }
                }
                garberoDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId NOT IN ("+exceptSQL.toString()+")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    @WorkerThread
    public synchronized void clearExpiredExcept(long liftTime, List<String> selfAppIds) {
        try {
            // clear db cache
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                StringBuilder exceptSQL = new StringBuilder();
                if (null != selfAppIds) {
                    for (Iterator<String> iterator = selfAppIds.iterator(); iterator.hasNext();) {
                        exceptSQL.append('\'').append(escapeSql(iterator.next())).append('\'');
                        if (iterator.hasNext()) {
                            exceptSQL.append(',');
                        }
                    }
                }
                // The cutoff is the current epoch milliseconds minus liftTime. For example, now
                // 5000000 and liftTime 2000000 give 3000000, and rows last requested before that
                // and not listed are deleted. Unlike clearExcept, the RAM cache is left as is.
                long timestamp = System.currentTimeMillis() - liftTime;
                garberoDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE lastRequestTimeStamp < " + timestamp + " AND appId NOT IN (" + exceptSQL.toString()+")");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    /**
     * The RAM removal sits outside the try block, so a null appId makes LruCache.remove throw to
     * the caller before any database work.
     */
    @WorkerThread
    public synchronized void deleteById(String appId) {
        // delete ram cache
        appInfoCache.remove(appId);
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            // delete db cache
            if (garberoDBProxy.isReady()) {
                garberoDBProxy.execSQL("DELETE FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteByIds(Set<String> appIds) {
        try {
            // Each deleteById re-enters the same monitor, which Java allows. If one call throws,
            // the loop ends and the remaining ids are skipped after logging.
            for (String appId : appIds) {
                deleteById(appId);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIds error", e);
        }
    }

    @WorkerThread
    public synchronized AcceleratorConfig getConfig() {
        // Until saveConfig runs, each call re-parses the stored JSON into a fresh object. A
        // missing or empty value, or a parse failure, yields null.
        if (acceleratorConfig != null) {
            return acceleratorConfig;
        }
        try {
            String content = KeyValueStore.getString("accelerator_config", null);
            if (!TextUtils.isEmpty(content)) {
                return JSON.parseObject(content, AcceleratorConfig.class);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig errorr", e);
        }
        return null;
    }

    /**
     * Not synchronized and with no readiness check of its own; insertOrUpdateInfo and
     * insertOrUpdateInfos call it under the lock after checking. The RAM entry is only replaced
     * when this appId is already cached.
     */
    public final void putInfo(AppInfoDao appInfo) {
        // put ram cache
        AppInfoDao oldInfo = appInfoCache.get(appInfo.appId);
        if (oldInfo != null) {
            appInfoCache.put(appInfo.appId, appInfo);
        }
        // insert db cache
        RVProxy.get(TriverDBProxy.class).insertOrUpdate(appInfo);
    }


    @WorkerThread
    public synchronized void insertOrUpdateInfo(AppInfoDao appInfo) {
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                putInfo(appInfo);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfos(List<AppInfoDao> appInfos) {
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                // The first item that throws stops the loop: earlier items are already written and
                // later ones are skipped.
                for (AppInfoDao app : appInfos) {
                    putInfo(app);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfos error", e);
        }
    }

    @WorkerThread
    public synchronized void saveConfig(AcceleratorConfig config) {
        // The field is set before the write, so getConfig returns this config even if storing the
        // JSON fails.
        acceleratorConfig = config;
        try {
            KeyValueStore.putString("accelerator_config", JSON.toJSONString(config));
        } catch (Exception e) {
            RVLogger.e(TAG, "saveConfig error", e);
        }
    }

    @WorkerThread
    public synchronized Map<String, AppInfoDao> selectAll() {
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                // Neither reads nor fills the RAM cache. Returns null when the proxy is not ready
                // or the query throws.
                return garberoDBProxy.querySQL("SELECT * FROM cached_app_info2");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectAll error", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized AppInfoDao selectInfoById(String appId, String version) {
        try {
            // request a concrete version ?
            boolean hasVersion = !TextUtils.isEmpty(version) && !"*".equals(version);

            AppInfoDao appInfoDao = appInfoCache.get(appId);
            if (appInfoDao != null) {
                // hit cache, return immediately
                if (!hasVersion ||
                        // ensure cache version is the same
                        version.equals(appInfoDao.version)) {
                    if (AppInfoConfig.isAppInfoDeepCloneClosed()) {
                        return appInfoDao;
                    }
                    // The JSON round-trip hands out a copy, so callers cannot change the cached
                    // object. The AppInfoConfig switch returns the shared instance instead.
                    String jsonStr = JSON.toJSONString(appInfoDao);
                    return JSON.parseObject(jsonStr, AppInfoDao.class);
                }
            }

            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                // With a version, the query also filters on it, so a stored row of another version
                // gives no result.
                String query = hasVersion ?
                        "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "' AND version='" + escapeSql(version) + "'"
                        : "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'";
                Map<String, AppInfoDao> resultMap = garberoDBProxy.querySQL(query);
                if (resultMap != null) {
                    appInfoDao = resultMap.get(appId);
                }
                if (appInfoDao != null) {
                    // The row read from the DB is cached, and callers get a copy of it unless deep
                    // cloning is switched off.
                    appInfoCache.put(appId, appInfoDao);
                }
                if (appInfoDao != null) {
                    if (!hasVersion || version.equals(appInfoDao.version)) {
                        if (AppInfoConfig.isAppInfoDeepCloneClosed()) {
                            return appInfoDao;
                        }
                        return JSON.parseObject(JSON.toJSONString(appInfoDao), AppInfoDao.class);
                    } else {
                        RVLogger.d(TAG, appId + " don't hit DBCache, version is different!");
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }
}
