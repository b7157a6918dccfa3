/*
 * Caches role permission codes per user id and answers code checks and full-access checks from
 * that cache. loadModel starts a TaskLauncher task that puts the stored entity from shared
 * preferences into the cache. It then calls the acls mtop API when nothing is stored, the stored
 * copy is at least 24 hours old, or force is set. The API answer arrives on the main thread, is
 * time-stamped, cached and saved back. Until a user has a cached entity, both hasPermission and
 * isFullAccess return true.
 */
package com.global.seller.center.permission.role.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.permission.role.entity.RolePermissionEntity;

import app.context.AppContext2;
import app.scheduler.Schedulers;
import app.parser.ClassModelParser;
import app.task3.TaskLauncher;

import prefs.UserPreferences;

import app.threading.SchedulerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxapi.ApiObservable;

public class RolePermissionModel implements IRolePermissionModel {
    private static final String TAG = "RolePermissionModel";

    private static final long LOAD_INTERVAL = 24 * 60 * 60 * 1000;

    private static final String SP_ROLE_PERMISSION = "role_permission";

    /**
     * Keyed by user id; every access locks on the map because the background task and the
     * main-thread callback both write it.
     */
    private final Map<String, RolePermissionEntity> mPermissionEntities = new HashMap<>();

    public RolePermissionEntity loadRolePermissionFromSP(String userId) {
        LogHelper.debug(TAG, "loadRolePermissionFromSP " + userId);
        String result = UserPreferences.getPreferences(SP_ROLE_PERMISSION).getString(userId, null);
        if (!TextUtils.isEmpty(result)) {
            return JSON.parseObject(result, RolePermissionEntity.class);
        }
        return null;
    }

    private void saveRolePermissionToSP(String userId, RolePermissionEntity entity) {
        LogHelper.debug(TAG, "saveRolePermissionToSP " + userId);
        // The time is stamped again before serializing, so the stored request time is the moment
        // of saving.
        entity.setRequestTime(System.currentTimeMillis());
        String data = JSON.toJSONString(entity);
        UserPreferences.getPreferences(SP_ROLE_PERMISSION).putString(userId, data);
    }

    private void updateRolePermissions(String userId, RolePermissionEntity entity) {
        LogHelper.debug(TAG, "updateRolePermissions " + userId);
        synchronized (mPermissionEntities) {
            // A null entity removes the user's entry instead of storing null.
            if (entity != null) {
                mPermissionEntities.put(userId, entity);
            } else {
                mPermissionEntities.remove(userId);
            }
        }
    }

    /**
     * Null or empty entries are skipped. For example, ["ORDER_VIEW", null] checked for
     * "order_view" gives true, while a null or empty list gives false.
     */
    public boolean containsIgnoreCase(List<String> permissions, String permission) {
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }

        for (String content : permissions) {
            if (!TextUtils.isEmpty(content) && content.equalsIgnoreCase(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Once an entity is cached, a code not in its list is denied, and so is every code when the
     * list is null; with no cached entity everything is allowed.
     */
    @Override
    public boolean hasPermission(String userId, String permission) {
        LogHelper.debug(TAG, "hasPermission " + userId + " | " + permission);
        RolePermissionEntity entity;
        synchronized (mPermissionEntities) {
            entity = mPermissionEntities.get(userId);
        }

        if (entity != null) {
            List<String> permissions = entity.getPermissions();
            return containsIgnoreCase(permissions, permission);
        }

        return true;
    }

    @Override
    public void initModel(Context context) {
        String userId = AppContext2.getLoginInterface().getUserId();
        if(!TextUtils.isEmpty(userId)){
            loadModel(userId, true);
        }
    }

    @Override
    public boolean isFullAccess(String userId) {
        LogHelper.debug(TAG, "isFullAccess " + userId);
        RolePermissionEntity entity;
        synchronized (mPermissionEntities) {
            entity = mPermissionEntities.get(userId);
        }

        // The answer comes from the role name alone, through RolePermissionEntity.isFullAccess.
        if (entity != null) {
            return entity.isFullAccess();
        }
        return true;
    }

    @Override
    public void loadModel(final String userId, final boolean force) {
        LogHelper.debug(TAG, "loadModel " + userId);
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                loadRolePermission(userId, force);
            }
        }, "permission");
    }

    public void loadRolePermission(String userId, boolean force) {
        LogHelper.debug(TAG, "loadRolePermission " + userId);
        // Stored data enters the cache before the age check, so checks have an answer while a
        // refresh may be pending.
        RolePermissionEntity entity = loadRolePermissionFromSP(userId);
        if (entity != null) {
            updateRolePermissions(userId, entity);
            long requestTime = entity.getRequestTime();
            long nowTime = System.currentTimeMillis();
            // A request made 10 hours ago gives 36,000,000 < 86,400,000, so there is no fetch
            // unless forced. A stored entity with no time reads 0 and always refetches.
            if (force || (nowTime - requestTime) >= LOAD_INTERVAL) {
                loadRolePermissionFromApi(userId);
            }
        } else {
            loadRolePermissionFromApi(userId);
        }
    }

    @SuppressLint("CheckResult")
    public void loadRolePermissionFromApi(String userId) {
        LogHelper.debug(TAG, "loadRolePermissionFromApi " + userId);
        String api = "mtop.global.merchant.platform.user.acls";
        HashMap<String,String> params = new HashMap<>();
        // Common request params are added first, then userId is put, so it replaces any userId
        // those params carried.
        RequestParamsBuilder.buildParams(params);
        params.put("userId", userId);
        // Caching is off and the call is remote; a failure is only logged and leaves the cached
        // entity as it was.
        ApiObservable.from(new RequestBuilder<RolePermissionEntity>()
                .setApi(api)
                .setParser(new ClassModelParser<>(RolePermissionEntity.class))
                .setParams(params)
                .setRemote(true)
                .setAllowCache(false)
                .build()).subscribeOn(SchedulerProvider.io()).observeOn(Schedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null) {
                        LogHelper.debug(TAG, "loadRolePermissionFromApi success");
                        entity.setRequestTime(System.currentTimeMillis());
                        updateRolePermissions(userId, entity);
                        saveRolePermissionToSP(userId, entity);
                    }
                }, throwable -> LogHelper.info(TAG, "loadRolePermissionFromApi fail " + throwable));
    }
}
