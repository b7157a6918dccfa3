/*
 * Maps a few URI paths to module codes and finds the user's access entry for that module in an
 * in-memory cache keyed by user id. loadModel, or initModel for the logged-in user, fills the
 * cache on a TaskLauncher task from shared preferences. It calls loadModuleAccessFromApi when
 * nothing is stored, when the stored copy has outlived its own expiry seconds, or when a reload is
 * forced. getModuleAccess reads only the cache, so it returns null until a load has put an entry
 * there.
 */
package com.global.seller.center.permission.role.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;

import app.context.AppContext2;
import app.task3.TaskLauncher;
import app.utils.UrlUtils2;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAccessModel implements IModuleAccessModel {
    private static final String SP_MODULE_ACCESS = "module_access";
    private static final String TAG = "ModuleAccessModel";

    /**
     * Path-to-module table; any path not listed here resolves to no module, and getModuleAccess
     * then returns null.
     */
    private static final Map<String, String> URI_MODULE_MAPPING = new HashMap<>();

    static {
        URI_MODULE_MAPPING.put("/lightpublish/presentSemi", "PRODUCT_PUB_PDT");
        URI_MODULE_MAPPING.put("/product/add", "PRODUCT_PUB_PDT");
    }

    /**
     * Per-user cache; reads and writes lock on the map itself because loads run in a background
     * task.
     */
    private final Map<String, ModuleAccessEntity> mAccessEntities = new HashMap<>();

    /**
     * The path from UrlUtils2.getUriPath is trimmed before lookup, so a path of "/product/add"
     * gives "PRODUCT_PUB_PDT"; a null path gives null.
     */
    private String getModuleName(String uri) {
        String uriPath = UrlUtils2.getUriPath(uri);
        if (uriPath != null) {
            return URI_MODULE_MAPPING.get(uriPath.trim());
        }
        return null;
    }

    /**
     * An absent or empty stored string gives null, which loadModuleAccess treats as having nothing
     * cached.
     */
    private ModuleAccessEntity loadModuleAccessFromSP(String userId) {
        LogHelper.debug(TAG, "loadModuleAccessFromSP " + userId);
        String result = UserPreferences.getPreferences(SP_MODULE_ACCESS)
                .getString(userId, null);
        if (!TextUtils.isEmpty(result)) {
            return JSON.parseObject(result, ModuleAccessEntity.class);
        }
        return null;
    }

    private void saveModuleAccessToSP(String userId, ModuleAccessEntity entity) {
        LogHelper.debug(TAG, "saveModuleAccessToSP " + userId);
        String data = JSON.toJSONString(entity);
        UserPreferences.getPreferences(SP_MODULE_ACCESS).putString(userId, data);
    }

    /**
     * A null entity removes the user's cache entry instead of storing null.
     */
    private void updateModuleAccess(String userId, ModuleAccessEntity entity) {
        LogHelper.debug(TAG, "updateModuleAccess " + userId);
        synchronized (mAccessEntities) {
            if (entity != null) {
                mAccessEntities.put(userId, entity);
            } else {
                mAccessEntities.remove(userId);
            }
        }
    }

    @Override
    public ModuleAccessEntity.ModuleAccess getModuleAccess(String userId, String uri) {
        String moduleName = getModuleName(uri);
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        ModuleAccessEntity entity;
        synchronized (mAccessEntities) {
            entity = mAccessEntities.get(userId);
        }

        if (entity != null) {
            List<ModuleAccessEntity.ModuleAccess> modules = entity.getModuleAccessList();
            if (modules == null || modules.isEmpty()) {
                return null;
            }
            for (ModuleAccessEntity.ModuleAccess access : modules) {
                // Module codes match ignoring case, and the first matching entry is returned.
                if (moduleName.equalsIgnoreCase(access.getModule())) {
                    return access;
                }
            }
        }
        return null;
    }

    @Override
    public void initModel(Context context) {
        String userId = AppContext2.getLoginInterface().getUserId();
        // Nothing is loaded when no user id is available.
        if(!TextUtils.isEmpty(userId)){
            loadModel(userId, true);
        }
    }

    @Override
    public void loadModel(final String userId, final boolean force) {
        TaskLauncher.execute(() -> loadModuleAccess(userId, force), "permission");
    }

    public void loadModuleAccess(String userId, boolean force) {
        LogHelper.debug(TAG, "loadModuleAccess " + userId);
        ModuleAccessEntity entity = loadModuleAccessFromSP(userId);
        // Stored data goes into the cache before the age check, so lookups can use it at once.
        if (entity != null) {
            updateModuleAccess(userId, entity);
            long requestTime = entity.getRequestTime();
            // Expiry is in seconds and becomes milliseconds. For example, expiry 3600 with a
            // request made 2 hours ago gives 7,200,000 ≥ 3,600,000, so it refetches. An expiry of
            // 0 refetches every time.
            long expiryTime = entity.getExpiry() * 1000L;
            long nowTime = System.currentTimeMillis();
            if (force || (nowTime - requestTime) >= expiryTime) {
                loadModuleAccessFromApi(userId);
            }
        } else {
            loadModuleAccessFromApi(userId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadModuleAccessFromApi(String userId) {
    }
}
