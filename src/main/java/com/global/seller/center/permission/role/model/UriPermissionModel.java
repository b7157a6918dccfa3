/*
 * Works out which permission, if any, a URI needs for the current account's country. Two data sets
 * are kept: the URIs that need checking, and one UriPermissionEntity per country that maps
 * permission keys to URI lists plus extendUris overrides. loadModel fills both on a background
 * task, preferring Orange config and falling back to bundled assets. A later Orange update rereads
 * only Orange and keeps current data wherever Orange yields null. Each collection is guarded by
 * its own lock and replaced wholesale. loadModel reads mContext, so initModel must run first.
 */
package com.global.seller.center.permission.role.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.permission.role.entity.PermissionUriList;
import com.global.seller.center.permission.role.entity.UriPermissionEntity;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.context.AppContext2;
import app.task3.TaskLauncher;
import app.utils.AccountUtils;
import app.utils.AssetUtils;
import app.utils.UrlUtils2;

public class UriPermissionModel implements IUriPermissionModel, OConfigListener {

    private static final String TAG = "UriPermissionModel";
    /**
     * Also sets the order in which per-country keys and assets are read; each code fills the %s in
     * the two templates, e.g. "th" gives key "lazada_th_permission" and asset
     * "permission/lazada_th_permission.json".
     */
    private static final List<String> SUPPORT_COUNTRIES =
            Arrays.asList(new String[]{"id", "my", "ph", "sg", "th", "vn"});
    private static final String ORANGE_GROUP_KEY = "uri_permission_config";
    private static final String ORANGE_KEY_PERMISSION_URI_LIST = "permission_uri_list";
    private static final String ORANGE_KEY_LAZADA_PERMISSION = "lazada_%s_permission";
    private static final String ASSET_PATH_PERMISSION_URI_LIST = "permission/permission_uri_list.json";
    private static final String ASSET_PATH_LAZADA_PERMISSION = "permission/lazada_%s_permission.json";

    private Context mContext;

    /**
     * Keyed by country code from SUPPORT_COUNTRIES; read and replaced only while holding this
     * map's own lock.
     */
    private final Map<String, UriPermissionEntity> mUriPermissionEntities = new HashMap<>();
    /**
     * Exact, case-sensitive list of URI paths for which shouldCheckPermission answers true; locked
     * on itself.
     */
    private final List<String> mCheckPermissionUris = new ArrayList<>();

    @Override
    public void initModel(Context context) {
        // Kept for asset reads in later loads, including those started from Orange callbacks.
        mContext = context;
        // 注册 Orange 配置监听
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_KEY}, this, true);

        // 加载模型
        String currentUser = AppContext2.getLoginInterface().getUserId();
        // With no logged-in user nothing loads, so lookups return false or null until loadModel is
        // called.
        if (!TextUtils.isEmpty(currentUser)) {
            loadModel(currentUser, true);
        }
    }

    @Override
    public void loadModel(String currentUser, boolean forceUpdate) {
        LogHelper.debug(TAG, "loadModel " + currentUser);
        // Runs off the caller's thread; until the task finishes, queries see the previous
        // contents, which are empty on first start.
        TaskLauncher.execute(() -> {
            // 加载 检测权限的 uri 列表
            updateCheckPermissionUris(loadCheckPermissionUris(mContext));

            // 加载 权限 uri 实体
            updateUriPermissionEntities(loadUriPermissionEntities(mContext));
        }, "permission");
    }

    @Override
    public void onConfigUpdate(String s, Map<String, String> map) {
        LogHelper.debug(TAG, "onConfigUpdate " + s + " " + map);
        // Only the registered group is acted on; updates for any other group name are ignored.
        if (ORANGE_GROUP_KEY.equals(s)) {
            // 更新 Orange 配置
            updateZalvoVex(map);
        }
    }

    @Override
    public boolean shouldCheckPermission(String uriPath) {
        LogHelper.debug(TAG, "shouldCheckPermission " + uriPath);
        synchronized (mCheckPermissionUris) {
            return mCheckPermissionUris.contains(uriPath);
        }
    }

    @Override
    public String getRequirePermission(String currentUser, String uri) {
        LogHelper.debug(TAG, "getRequirePermission " + currentUser + " | " + uri);

        // 国家检测
        String country = AccountUtils.getAccountCountry(currentUser);
        // Accounts outside the supported countries never require a permission here, so null means
        // no check.
        if (country == null || !SUPPORT_COUNTRIES.contains(country)) {
            return null;
        }

        // 获取对应的国家权限 uri 实体
        UriPermissionEntity uriPermissionEntity;
        // Only the lookup is locked; the entity is read after the lock is released.
        synchronized (mUriPermissionEntities) {
            uriPermissionEntity = mUriPermissionEntities.get(country);
        }
        if (uriPermissionEntity == null) {
            return null;
        }

        // 匹配映射 uri
        String mappingUri = getMappingUriPath(uriPermissionEntity, uri);
        LogHelper.debug(TAG, "getRequirePermission mapping uri:" + mappingUri);
        // An empty mapping, including an extendUris entry whose value is null or empty, ends the
        // lookup with no permission.
        if (TextUtils.isEmpty(mappingUri)) {
            return null;
        }

        // 查找对应的 uri 所对应的权限
        Map<String, List<String>> permissionUris = uriPermissionEntity.getPermissionUris();
        if (permissionUris == null || permissionUris.isEmpty()) {
            return null;
        }
        Set<String> keys = permissionUris.keySet();
        // The first key whose list holds the mapped path wins, in the map's iteration order.
        // Example: {"order_view": ["/order/list"]} with mapped path "/order/list" returns
        // "order_view".
        for (String key : keys) {
            List<String> permissionUriList = permissionUris.get(key);
            if (permissionUriList == null) {
                continue;
            }
            if (permissionUriList.contains(mappingUri)) {
                LogHelper.debug(TAG, "getRequirePermission require permission:" + key);
                return key;
            }
        }

        return null;
    }

    /**
     * 更新 Orange Config
     */
    private void updateZalvoVex(Map<String, String> map) {
        // The changed values in the map are not used; a non-empty map only triggers a fresh read
        // from OrangeConfig.
        if (map == null || map.isEmpty()) {
            return;
        }

        LogHelper.debug(TAG, "updateZalvoVex " + map);

        // 更新 检测权限的 uri 列表
        List<String> permissionUris = loadPermissionUrisFromOrange(mContext);
        // Unlike the initial load, there is no asset fallback here; null keeps the current list.
        if (permissionUris != null) {
            updateCheckPermissionUris(permissionUris);
        }

        // 更新 权限 uri 实体
        Map<String, UriPermissionEntity> uriPermissionEntityMap =
                loadRolePermissionUrisFromOrange(mContext);
        // Null means no country parsed from Orange, and the current entities stay in place.
        if (uriPermissionEntityMap != null) {
            updateUriPermissionEntities(uriPermissionEntityMap);
        }
    }

    /**
     * 更新可以检测权限的 uri 列表
     */
    private void updateCheckPermissionUris(List<String> permissionUris) {
        LogHelper.debug(TAG, "updateCheckPermissionUris " + permissionUris);
        // Contents are replaced in place, so the final field stays the same object that readers
        // lock on. A null argument empties the list.
        synchronized (mCheckPermissionUris) {
            if (permissionUris != null) {
                mCheckPermissionUris.clear();
                mCheckPermissionUris.addAll(permissionUris);
            } else {
                mCheckPermissionUris.clear();
            }
        }
    }

    /**
     * 更新 权限 uri 实体
     */
    private void updateUriPermissionEntities(Map<String, UriPermissionEntity> uriPermissionEntityMap) {
        LogHelper.debug(TAG, "updateUriPermissionEntities " + uriPermissionEntityMap);
        synchronized (mUriPermissionEntities) {
            if (uriPermissionEntityMap != null) {
                mUriPermissionEntities.clear();
                mUriPermissionEntities.putAll(uriPermissionEntityMap);
            } else {
                mUriPermissionEntities.clear();
            }
        }
    }

    /**
     * 加载可以检测权限的 uri 列表
     */
    private List<String> loadCheckPermissionUris(Context context) {
        LogHelper.debug(TAG, "loadCheckPermissionUris ");
        // 优先从 Orange 中获取
        List<String> orangeUris = loadPermissionUrisFromOrange(context);
        // Only null falls back to assets; an empty list from Orange is used as it stands.
        if (orangeUris != null) {
            return orangeUris;
        }

        // 从 Asset 中获取
        List<String> assetUris = loadPermissionUrisFromAsset(context);
        if (assetUris != null) {
            return assetUris;
        }

        // Null here makes updateCheckPermissionUris empty the list, so no URI is checked.
        return null;
    }

    /**
     * 从 Orange 中获取权限 uri 列表
     */
    private List<String> loadPermissionUrisFromOrange(Context context) {
        LogHelper.debug(TAG, "loadPermissionUrisFromOrange ");
        // Falls back to null when the key is absent, which leads to the empty-string test below.
        String config = OrangeConfig.getInstance()
                .getConfig(ORANGE_GROUP_KEY, ORANGE_KEY_PERMISSION_URI_LIST, null);
        if (!TextUtils.isEmpty(config)) {
            PermissionUriList permissionUriList = JSON.parseObject(config, PermissionUriList.class);
            if (permissionUriList != null) {
                // A parsed object with no URI list also returns null, so the caller still tries
                // assets.
                return permissionUriList.getUriList();
            }
        }
        return null;
    }

    /**
     * 从 Asset 中获取权限 uri 列表
     */
    private List<String> loadPermissionUrisFromAsset(Context context) {
        LogHelper.debug(TAG, "loadPermissionUrisFromAsset ");
        String assetConfig = AssetUtils.readAsset(context, ASSET_PATH_PERMISSION_URI_LIST);
        if (!TextUtils.isEmpty(assetConfig)) {
            PermissionUriList permissionUriList = JSON.parseObject(assetConfig, PermissionUriList.class);
            if (permissionUriList != null) {
                return permissionUriList.getUriList();
            }
        }
        return null;
    }

    /**
     * 加载对应权限的 uri 列表
     */
    private Map<String, UriPermissionEntity> loadUriPermissionEntities(Context context) {
        LogHelper.debug(TAG, "loadUriPermissionEntities ");
        // 优先从 Orange 中获取
        Map<String, UriPermissionEntity> uriPermissionEntityMapFromOrange =
                loadRolePermissionUrisFromOrange(context);
        // A non-null Orange map stops the asset read for every country. Example: if Orange has
        // only "my", the map holds just "my", and a "th" account gets no permission even if a "th"
        // asset exists.
        if (uriPermissionEntityMapFromOrange != null) {
            return uriPermissionEntityMapFromOrange;
        }

        // 从 Asset 中获取
        Map<String, UriPermissionEntity> uriPermissionEntityMapFromAsset =
                loadRolePermissionUrisFromAsset(context);
        if (uriPermissionEntityMapFromAsset != null) {
            return uriPermissionEntityMapFromAsset;
        }

        return null;
    }

    /**
     * 从 Orange 中获取权限 uri 实体
     */
    private Map<String, UriPermissionEntity> loadRolePermissionUrisFromOrange(Context context) {
        LogHelper.debug(TAG, "loadRolePermissionUrisFromOrange ");
        // Stays null until at least one country parses; the callers treat null as nothing found.
        Map<String, UriPermissionEntity> uriPermissionEntityMap = null;
        for (String country : SUPPORT_COUNTRIES) {
            String key = String.format(ORANGE_KEY_LAZADA_PERMISSION, country);
            String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_KEY, key, null);
            if (!TextUtils.isEmpty(config)) {
                UriPermissionEntity uriPermissionEntity =
                        JSON.parseObject(config, UriPermissionEntity.class);
                if (uriPermissionEntity == null) {
                    continue;
                }
                if (uriPermissionEntityMap == null) {
                    uriPermissionEntityMap = new HashMap<>();
                }
                uriPermissionEntityMap.put(country, uriPermissionEntity);
            }
        }

        return uriPermissionEntityMap;
    }

    /**
     * 从 Asset 中获取权限 uri 实体
     */
    private Map<String, UriPermissionEntity> loadRolePermissionUrisFromAsset(Context context) {
        LogHelper.debug(TAG, "loadRolePermissionUrisFromAsset ");
        // Same per-country loop as the Orange version; countries with an empty or unparsable asset
        // are left out.
        Map<String, UriPermissionEntity> uriPermissionEntityMap = null;
        for (String country : SUPPORT_COUNTRIES) {
            String assetPath = String.format(ASSET_PATH_LAZADA_PERMISSION, country);
            String assetConfig = AssetUtils.readAsset(context, assetPath);
            if (!TextUtils.isEmpty(assetConfig)) {
                UriPermissionEntity uriPermissionEntity =
                        JSON.parseObject(assetConfig, UriPermissionEntity.class);
                if (uriPermissionEntity == null) {
                    continue;
                }
                if (uriPermissionEntityMap == null) {
                    uriPermissionEntityMap = new HashMap<>();
                }
                uriPermissionEntityMap.put(country, uriPermissionEntity);
            }
        }

        return uriPermissionEntityMap;
    }

    /**
     * 获取匹配的 uri
     */
    private String getMappingUriPath(@NonNull UriPermissionEntity uriPermissionEntity, @NonNull String uri) {
        // 首先从 extendUris 中匹配，确保高优先级
        Map<String, String> extendUris = uriPermissionEntity.getExtendUris();
        // extendUris is checked before the URI's own path, and a hit returns its mapped value
        // without calling UrlUtils2. Example: key "flexiCombo" mapped to "/promotion/flexi"
        // matches "/FlexiCombo/edit?id=1" and yields "/promotion/flexi".
        if (extendUris != null && !extendUris.isEmpty()) {
            Set<String> keySet = extendUris.keySet();
            for (String key : keySet) {
                // Case-insensitive substring test. A key found anywhere in the uri, position 0
                // included, counts. When several keys match, map iteration order picks the
                // result.
                if (uri.toLowerCase().indexOf(key.toLowerCase()) >= 0) {
                    // The mapped value is returned even when it is null or empty, and then
                    // getRequirePermission returns null instead of trying the path.
                    return extendUris.get(key);
                }
            }
        }

        // 获取 uri
        return UrlUtils2.getUriPath(uri);
    }
}
