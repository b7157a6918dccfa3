/*
 * Caches plugin records and plugin-to-app subscriptions in RAM, in front of the cached_plugin_info
 * and cached_plugin_subscription tables reached through TriverDBProxy. The RAM side is a static
 * ten-entry LruCache plus a static map from pluginId to subscribed appIds. Lookups try RAM first,
 * then query the table and store the result in RAM. Several versions of a plugin can be stored:
 * insertOrUpdateInfo prunes the lowest once three or more exist, and selectInfoById picks the
 * highest when no version is given. Most methods lock the instance from getInstance.
 */
package app.info.cache;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginInfoCenter2 {

    /**
     * Keyed by pluginId, so only one version per plugin is cached. A versioned lookup that finds
     * another version in the table replaces it.
     */
    public static LruCache<String, PluginInfoDao> pluginInfoCache = new LruCache<>(10);

    /**
     * A plain HashMap, kept consistent only while all access goes through the synchronized
     * instance methods. addSubscription adds single appIds, while isSubscribed replaces the whole
     * set with the table's rows.
     */
    public static Map<String, Set<String>> pluginSubscriptions = new HashMap<>();

    public static PluginInfoCenter2 instance;

    public synchronized static PluginInfoCenter2 getInstance() {
        if (instance == null ) {
            instance = new PluginInfoCenter2();
        }
        return instance;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The RAM structures are cleared before the try block, so they are emptied even when the proxy
     * is not ready and the tables keep their rows.
     */
    @WorkerThread
    public synchronized void clearAll() {
        // clear ram cache
        if (null != pluginInfoCache) {
            pluginInfoCache.evictAll();
        }
        if (null != pluginSubscriptions) {
            pluginSubscriptions.clear();
        }
        // clear db cache
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_info");
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_subscription");
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void clearExpiredExcept(long expireTime, List<String> selfInfoIds) {
        try {
            // clear db cache
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                // Builds a quoted, comma-separated list; for example, [p1, p2] gives 'p1','p2'. A
                // null or empty list leaves the parentheses empty.
                StringBuilder exceptSQL = new StringBuilder();
                if (null != selfInfoIds) {
                    for (Iterator<String> iterator = selfInfoIds.iterator(); iterator.hasNext();) {
                        exceptSQL.append('\'').append(escapeSql(iterator.next())).append('\'');
                        if (iterator.hasNext()) {
                            exceptSQL.append(',');
                        }
                    }
                }
                // The cutoff is now minus expireTime in milliseconds; for example, now 5000000 and
                // expireTime 2000000 give 3000000. Old plugin rows are kept if listed, but old
                // subscription rows are deleted with no exception list. RAM is untouched, so it
                // can still report deleted entries.
                long timestamp = System.currentTimeMillis() - expireTime;
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_info WHERE lastRequestTimeStamp < " + timestamp + " AND pluginId NOT IN ("+exceptSQL.toString()+")");
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_subscription WHERE lastRequestTimeStamp < " + timestamp);
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "clearUnusedExcept error", e);
        }
    }

    /**
     * Deletes every stored version of the plugin. The RAM removal is outside the try block, so a
     * null pluginId throws to the caller.
     */
    @WorkerThread
    public synchronized void deleteById(String pluginId) {
        // clear ram cache
        pluginInfoCache.remove(pluginId);
        // clear db cache
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "'");
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "deleteById error", e);
        }
    }

    /**
     * The RAM entry is evicted whatever version it holds, so the next lookup reloads from the
     * table.
     */
    @WorkerThread
    public synchronized void deleteByIdAndVersion(String pluginId, String version) {
        // clear ram cache
        pluginInfoCache.remove(pluginId);
        // clear db cache
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                garberoDBProxy.execSQL("DELETE FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' AND version='"+escapeSql(version)+"'");
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "deleteByIdAndVersion error", e);
        }
    }


    /**
     * Returns false for an empty pluginId or a proxy that is not ready; otherwise it returns
     * execSQL's result. A non-empty appId removes only that app, which can leave an empty set in
     * the map. An empty appId drops the plugin's whole entry and all its rows. Nothing here is in
     * a try block.
     */
    @WorkerThread
    public synchronized boolean deleteSubscription(String pluginId, String appId) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        // clear ram cache
        Set<String> subscriptions = pluginSubscriptions.get(pluginId);
        if (subscriptions != null) {
            if (!TextUtils.isEmpty(appId)) {
                subscriptions.remove(appId);
            } else {
                pluginSubscriptions.remove(pluginId);
            }
        }
        // clear db cache
        TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
        if (garberoDBProxy.isReady()) {
            String sql = "DELETE FROM cached_plugin_subscription WHERE pluginId='"+escapeSql(pluginId)+"'";
            if (!TextUtils.isEmpty(appId)) {
                sql += " And appId='"+escapeSql(appId)+"'";
            }
            return RVProxy.get(TriverDBProxy.class).execSQL(sql);
        }
        return false;
    }

    /**
     * Not synchronized and does no readiness check. RAM is refreshed only when this pluginId is
     * already cached. Null version, type and extra are stored as empty strings. The statement
     * gives no id, so under the AppInfoDbHelper schema REPLACE finds no key conflict and adds a
     * row.
     */
    public final void putInfo(PluginInfoDao pluginInfo) {
        // insert ram cache
        PluginInfoDao oldPluginInfo = pluginInfoCache.get(pluginInfo.pluginId);
        if (oldPluginInfo != null) {
            pluginInfoCache.put(pluginInfo.pluginId, pluginInfo);
        }
        // insert db cache
        String pluginInfoString = "'" + escapeSql(JSON.toJSONString(pluginInfo.pluginInfo)) + "'";
        String version = pluginInfo.version;
        String type = pluginInfo.type;
        String extra = pluginInfo.extra;
        if (version == null) {
            version = "";
        }
        if (type == null) {
            type = "";
        }
        if (extra == null) {
            extra = "";
        }
        String sql = "REPLACE INTO cached_plugin_info(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra) VALUES('" +
                escapeSql(pluginInfo.pluginId) + "', " +
                pluginInfo.lastUsedTimeStamp + ", " +
                pluginInfo.lastRequestTimeStamp + ", '" +
                escapeSql(version) + "', " +
                pluginInfoString + ", '" +
                escapeSql(type) + "', '" +
                escapeSql(extra) + "')";
        RVProxy.get(TriverDBProxy.class).execSQL(sql);
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(PluginInfoDao pluginInfo) {
        try {
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                List<PluginInfoDao> existInfos = garberoDBProxy.queryPluginSQL("SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginInfo.pluginId) + "'");
                // If compareVersion orders 1.0.0 below 1.1.0 below 1.2.0, stored rows of those
                // three plus a new 1.3.0 leave 1.1.0, 1.2.0 and 1.3.0. The delete also evicts the
                // RAM entry, so putInfo finds nothing to refresh.
                if (existInfos.size() >= 3) {
                    PluginInfoDao minVersionInfo = null;
                    for (PluginInfoDao temp : existInfos) {
                        if (minVersionInfo == null || RVResourceUtils.compareVersion(minVersionInfo.version, temp.version) > 0) {
                            minVersionInfo = temp;
                        }
                    }
                    if (minVersionInfo != null) {
                        deleteByIdAndVersion(pluginInfo.pluginId, minVersionInfo.version);
                    }
                }
                putInfo(pluginInfo);
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "insertOrUpdateInfo error", e);
        }
    }

    /**
     * The block locks the same monitor as the synchronized methods. The appId enters RAM even when
     * the proxy is not ready. The stored current time is what clearExpiredExcept later ages out.
     */
    @WorkerThread
    public void addSubscription(String pluginId, String appId) {
        synchronized (this) {
            // insert ram cache
            Set<String> subscriptions = pluginSubscriptions.get(pluginId);
            if (subscriptions == null) {
                subscriptions = new HashSet<>();
            }
            subscriptions.add(appId);
            pluginSubscriptions.put(pluginId, subscriptions);
            // insert db cahe
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                String extra = "";
                String sql = "REPLACE INTO cached_plugin_subscription(pluginId, appId, lastRequestTimeStamp, extra) VALUES('" +
                        escapeSql(pluginId) + "', '" +
                        escapeSql(appId) + "'," +
                        System.currentTimeMillis() + "," +
                        "'" + extra + "'" +
                        ")";
                RVProxy.get(TriverDBProxy.class).execSQL(sql);
            }
        }
    }

    /**
     * if version is empty, return the pluginInfo with the lastest version.
     */
    @WorkerThread
    public synchronized PluginInfoDao selectInfoById(String pluginId, String version) {
        try {
            // request a concrete version ?
            boolean hasVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            PluginInfoDao pluginInfoDao = pluginInfoCache.get(pluginId);
            if (pluginInfoDao != null) {
                // hit cache, return immediately
                if (!hasVersion ||
                        // ensure cache version is the same
                        version.equals(pluginInfoDao.version)) {
                    RVLogger.d("PluginInfoCenter", pluginId + " hit RAMCache");
                    return pluginInfoDao;
                }
            }
            TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
            if (garberoDBProxy.isReady()) {
                String query = hasVersion ?
                        "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' AND version='" + escapeSql(version) + "' ORDER BY id DESC"
                        : "SELECT * FROM cached_plugin_info WHERE pluginId='" + escapeSql(pluginId) + "' ORDER BY id DESC";
                List<PluginInfoDao> daoList  = garberoDBProxy.queryPluginSQL(query);
                if (daoList != null) {
                    // ORDER BY id DESC puts the newest row first. With several rows, the highest
                    // version by compareVersion wins, and on equal versions the first, newest row
                    // is kept. An empty list leaves null.
                    if (daoList.size() == 1) {
                        pluginInfoDao = daoList.get(0);
                    } else {
                        pluginInfoDao = null;
                        for (PluginInfoDao dao : daoList) {
                            if (pluginInfoDao == null || RVResourceUtils.compareVersion(dao.version, pluginInfoDao.version) > 0) {
                                pluginInfoDao = dao;
                            }
                        }
                    }
                }
                if (pluginInfoDao != null) {
                    pluginInfoCache.put(pluginId, pluginInfoDao);
                }
                if (pluginInfoDao != null) {
                    if (!hasVersion || version.equals(pluginInfoDao.version)) {
                        RVLogger.d("PluginInfoCenter", pluginId + " hit DBCache");
                        return pluginInfoDao;
                    }
                    RVLogger.d("PluginInfoCenter", pluginId + " don't hit DBCache, version is different!");
                }
            }
        } catch (Exception e) {
            RVLogger.e("PluginInfoCenter", "selectInfoById error", e);
        }
        return null;
    }

    /**
     * A RAM miss, including a set that lacks appId, reloads every appId for the plugin from the
     * table and replaces the RAM set. This drops appIds that were added while the proxy was not
     * ready. A null or empty result leaves RAM unchanged and returns false.
     */
    @WorkerThread
    public synchronized boolean isSubscribed(String pluginId, String appId) {
        Set<String> subscriptions = pluginSubscriptions.get(pluginId);
        if (subscriptions != null && subscriptions.contains(appId)) {
            return true;
        }
        TriverDBProxy garberoDBProxy = RVProxy.get(TriverDBProxy.class);
        if (garberoDBProxy.isReady()) {
            // load from db and refresh ram cache
            subscriptions = garberoDBProxy.queryPluginSubscriptionSQL("SELECT * FROM cached_plugin_subscription WHERE pluginId='"+escapeSql(pluginId)+"'");
            if (subscriptions != null && !subscriptions.isEmpty()) {
                pluginSubscriptions.put(pluginId, subscriptions);
                return subscriptions.contains(appId);
            }
        }
        return false;
    }

}
