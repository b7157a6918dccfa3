/*
 * Keeps plugin records, pages and capabilities in in-memory hash maps, so nothing survives the
 * process. Plugin records sit in a two-level map, space then plugin id, while pages and
 * capabilities are each stored as one list under a combined key built by getCacheKey. Page and
 * capability lookups therefore find data only after a refresh call for the same space and plugin
 * id, and deleteSpace removes those lists for the plugin ids present in that space's record map.
 */
package com.taobao.qianniu.qap.data.source.debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QAPDebugDataSource implements QAPDataSource {
    /**
     * Outer key is the space, inner key the plugin id; insert and update replace any record with
     * the same plugin id.
     */
    public Map<String, Map<String, QAPAppEntity>> qapAppMap = new HashMap<>();
    /**
     * Keyed by getCacheKey, e.g. space "shop" and plugin "p1" give "shop_p1"; the value is the
     * list object passed to refreshPluginPages.
     */
    public Map<String, List<QAPPageEntity>> qapPageMap = new HashMap<>();
    public Map<String, List<QAPCapabilityEntity>> qapCapabilityEntity = new HashMap<>();

    private String getCacheKey(String space, String pluginId) {
        return space + "_" + pluginId;
    }

    @Override
    public int deletePlugin(@NonNull String space, @NonNull String pluginId) {
        Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
        if (appEntityMap != null) {
            appEntityMap.remove(pluginId);
        }
        // Removes only the record from the space's map, and returns 0 whether or not a record was
        // there.
        return 0;
    }

    @Override
    public boolean deleteSpace(@NonNull String space) {
        // Removing the space hands back its record map, whose plugin ids are then used to drop the
        // matching page and capability lists.
        Map<String, QAPAppEntity> appEntityMap = qapAppMap.remove(space);
        if (appEntityMap != null) {
            for (String pluginId : appEntityMap.keySet()) {
                qapPageMap.remove(getCacheKey(space, pluginId));
                qapCapabilityEntity.remove(getCacheKey(space, pluginId));
            }
        }
        return true;
    }

    @Override
    public int insertPlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins) {
        if (plugins != null) {
            Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
            // A missing space gets a new map, which is put back after the loop, so the space
            // exists even after an empty list.
            if (appEntityMap == null) {
                appEntityMap = new HashMap<>();
            }
            for (QAPAppEntity appEntity : plugins) {
                appEntityMap.put(appEntity.getPluginId(), appEntity);
            }
            qapAppMap.put(space, appEntityMap);
            // Counts entries passed in, not distinct ids: two records with the same plugin id
            // leave one map entry but return 2.
            return plugins.size();
        }
        return 0;
    }

    @Nullable
    @Override
    public QAPPageEntity queryAppPage(@NonNull String space, @NonNull String pluginId, @NonNull String pageValue) {
        List<QAPPageEntity> pageEntities = qapPageMap.get(getCacheKey(space, pluginId));
        if (pageEntities != null) {
            for (QAPPageEntity pageEntity : pageEntities) {
                // TextUtils.equals treats two nulls as equal, so a null pageValue matches a page
                // whose value is null; the first match in list order wins.
                if (android.text.TextUtils.equals(pageValue, pageEntity.getPageValue())) {
                    return pageEntity;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public QAPCapabilityEntity queryCapabilityPages(@NonNull String space, @NonNull String pluginId, @NonNull String capability) {
        // Scans the capability list stored for this space and plugin. The first entity matching both
        // capability and plugin id wins.
        List<QAPCapabilityEntity> capabilityEntities = qapCapabilityEntity.get(getCacheKey(space, pluginId));
        if (capabilityEntities != null) {
            for (QAPCapabilityEntity capabilityEntity : capabilityEntities) {
                if (android.text.TextUtils.equals(capabilityEntity.getCapability(), capability) && android.text.TextUtils.equals(capabilityEntity.getPluginId(), pluginId)) {
                    return capabilityEntity;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public QAPPageEntity queryDefaultAppPage(@NonNull String space, @NonNull String pluginId) {
        List<QAPPageEntity> pageEntities = qapPageMap.get(getCacheKey(space, pluginId));
        if (pageEntities != null) {
            for (QAPPageEntity pageEntity : pageEntities) {
                // The first page in stored order with a positive default flag is returned; zero or
                // negative values are skipped.
                if (pageEntity.getDefaultPage() > 0) {
                    return pageEntity;
                }
            }
        }

        return null;
    }

    @Nullable
    @Override
    public QAPAppEntity queryPlugin(@NonNull String space, @NonNull String pluginId) {
        Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
        if (appEntityMap != null) {
            return appEntityMap.get(pluginId);
        }
        return null;
    }

    @Nullable
    @Override
    public QAPAppEntity queryPluginByAppKey(@NonNull String space, @NonNull String appKey) {
        Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
        if (appEntityMap != null) {
            // Values come from a HashMap, so when several records share an app key, which one is
            // returned is not defined.
            for (QAPAppEntity pluginEntity : appEntityMap.values()) {
                if (TextUtils.equals(appKey, pluginEntity.getAppKey())) {
                    return pluginEntity;
                }
            }
        }
        return null;
    }

    @Override
    public List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String space, @NonNull String pluginId) {
        // Returns the stored list itself, or null when nothing was refreshed for this key.
        return qapCapabilityEntity.get(getCacheKey(space, pluginId));
    }

    @Nullable
    @Override
    public List<QAPAppEntity> queryPlugins(@NonNull String space, @Nullable Set<String> pluginIds) {
        List<QAPAppEntity> results = new ArrayList<>();
        Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
        // Ids missing from the space are skipped, and a null id set or unknown space gives an
        // empty list.
        if (appEntityMap != null && pluginIds != null) {
            for (String pluginId : pluginIds) {
                QAPAppEntity result = appEntityMap.get(pluginId);
                if (result != null)
                    results.add(result);
            }
        }
        return results;
    }

    @Override
    public boolean refreshCapabilities(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPCapabilityEntity> capabilities) {
        // Replaces any earlier list for the key; the caller's list object is stored as is, so
        // later changes to it show up in queries.
        qapCapabilityEntity.put(getCacheKey(space, pluginId), capabilities);
        return true;
    }

    @Override
    public boolean refreshPluginPages(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPPageEntity> pages) {
        qapPageMap.put(getCacheKey(space, pluginId), pages);
        return true;
    }

    @Override
    public int updatePlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins) {
        // Same logic and return value as insertPlugins: records are upserted by plugin id and the
        // input size is returned.
        if (plugins != null) {
            Map<String, QAPAppEntity> appEntityMap = qapAppMap.get(space);
            if (appEntityMap == null) {
                appEntityMap = new HashMap<>();
            }
            for (QAPAppEntity appEntity : plugins) {
                appEntityMap.put(appEntity.getPluginId(), appEntity);
            }
            qapAppMap.put(space, appEntityMap);
            return plugins.size();
        }
        return 0;
    }
}
