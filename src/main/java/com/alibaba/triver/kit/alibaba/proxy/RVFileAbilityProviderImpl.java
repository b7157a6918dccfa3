/*
 * Keeps a mapping from local IDs to file paths in a named AVFS file cache, stored as string values
 * keyed by local ID. Every method fetches the cache again, and when there is no cache or an
 * exception occurs, it returns "" or false instead of throwing. Looking up a path by ID is a
 * single read, while looking up an ID by path scans every stored entry.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Set;

import avfs.cache.AvfsCache;
import avfs.cache.AvfsCacheManager;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy {

    @Nullable
    public final IAVFSCache getFileCache() {
        // The fixed cache name means that saving and both lookups all share one store. A null
        // cache is passed back as null, and every caller treats that as having nothing stored.
        AvfsCache avfsCache = AvfsCacheManager.getInstance().getCache("garbero_local_storage_RVFileAbility", false);
        if (avfsCache == null) {
            return null;
        }
        return avfsCache.getFileCache();
    }

    @Override
    public String getUserId() {
        return RVProxy.get(RVAccountService.class).getUserId(null);
    }

    @Override
    public String queryLocalIdByPath(String path) {
        try {
            IAVFSCache iavfsCache = getFileCache();
            if (iavfsCache != null) {
                // This is a linear scan over all keys, with the first matching path winning. If
                // several IDs map to the same path, which one is returned depends on the keySet
                // iteration order.
                Set<String> keys = iavfsCache.keySet();
                for (String key : keys) {
                    String value = iavfsCache.objectForKey(key, String.class);
                    if (value != null && value.equals(path)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("RVFileAbility", "queryLocalIdByPath exception:", e);
        }
        return "";
    }

    @Override
    public String queryPathByLocalId(String localId) {
        try {
            IAVFSCache iavfsCache = getFileCache();
            if (iavfsCache != null) {
                String value = iavfsCache.objectForKey(localId, String.class);
                // An unknown localId gives "", the same result as a missing cache or an exception.
                return value != null ? value : "";
            }
        } catch (Exception e) {
            RVLogger.e("RVFileAbility", "queryPathByLocalId exception:", e);
        }
        return "";
    }

    /**
     * 存localId与path的映射关系
     */
    @Override
    public boolean saveIdWithPath(String localId, String filePath) {
        try {
            IAVFSCache iavfsCache = getFileCache();
            if (iavfsCache != null) {
                iavfsCache.setObjectForKey(localId, filePath);
                // true means only that the cache existed and setObjectForKey returned without
                // throwing.
                return true;
            }
        } catch (Exception e) {
            RVLogger.e("RVFileAbility", "savePathAndLocalId exception:", e);
        }
        return false;
    }

    @Override
    public boolean hasFolderPermission(String filePath) {
        // Every path is granted, whatever its value.
        return true;
    }
}
