/*
 * Keeps one volatile snapshot of the user's unauthorized paths, plus an on/off switch from
 * OrangeConfig, and answers hasPermission from them. loadModel runs on a TaskLauncher task and
 * reads the switch first. It reloads when there is no snapshot, when the snapshot is at least 24
 * hours old, or when force is set. A reload takes the stored copy from shared preferences and
 * requests fresh data from an mtop API. The API result arrives on the main thread; it is
 * time-stamped, replaces the snapshot and is saved back. Checks default to allowed whenever the
 * switch or data is missing.
 */
package com.global.seller.center.permission.role.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.permission.role.entity.NewUrlPermissionEntity;
import com.taobao.orange.OrangeConfig;

import app.context.AppContext2;
import app.scheduler.Schedulers;
import app.parser.ClassDataParser;
import app.task3.TaskLauncher;

import prefs.UserPreferences;

import app.threading.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rxapi.ApiObservable;

public class NewUriPermissionModel implements INewUriPermissionModel {
    private static final String TAG = "NewUriPermissionModel";
    private static final String SP_URL_PERMISSION = "url_permission";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the int product fits before widening to long.
     */
    private static final long LOAD_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * Starts true, so paths are checked before the config has been read; volatile because the task
     * thread writes it.
     */
    private volatile boolean mPermissionCheckSwitch = true;
    /**
     * A single snapshot, not one per user. Readers copy it into a local variable, so one check
     * sees one entity.
     */
    private volatile NewUrlPermissionEntity mPermissionEntity;
    /**
     * Paths in this list bypass the unauthorized list in hasPermission, compared ignoring case.
     */
    private List<String> mCurrentCheckedPathList = new ArrayList<>();


    @SuppressLint("CheckResult")
    private void loadMPermissionUrisFromApi(int api, final String userId) {
        LogHelper.debug(TAG, "loadMPermissionUrisFromApi " + userId);
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "APP");
        params.put("userId", userId);
        // With caching off and a remote call, each load reaches the server. The answer is
        // delivered on the main thread. A failure is only logged and leaves the current snapshot
        // in place.
        ApiObservable.from(new RequestBuilder<NewUrlPermissionEntity>()
                .setApi("mtop.global.merchant.subaccount.user.unauthorized.permission")
                .setParser(new ClassDataParser<>(NewUrlPermissionEntity.class))
                .setParams(params)
                .setRemote(true)
                .setAllowCache(false)
                .build()).subscribeOn(SchedulerProvider.io()).observeOn(Schedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null) {
                        LogHelper.debug(TAG, "loadMPermissionUrisFromApi success");
                        updatePermissionUris(userId, entity);
                    }
                }, throwable -> LogHelper.info(TAG, "loadModuleAccessFromApi fail " + throwable));
    }

    private void loadPermissionSwitch() {
        // In debug builds a missing config value counts as "1", which turns checks on. Otherwise
        // it stays null, which turns them off.
        String defaultValue = null;
        if (AppContext2.isDebug()) {
            defaultValue = "1";
        }

        String permissionCheck = OrangeConfig.getInstance()
                .getConfig("uri_permission_config", "permission_check", defaultValue);
        // Only the exact string "1" enables checking.
        mPermissionCheckSwitch = TextUtils.equals("1", permissionCheck);
    }

    private void loadPermissionUris(String userId, boolean force) {
        LogHelper.debug(TAG, "loadPermissionUris ");
        // Read once, so the null check and the age check use the same snapshot.
        NewUrlPermissionEntity current = mPermissionEntity;
        if (current != null) {
            long requestTime = current.getRequestTime();
            long nowTime = System.currentTimeMillis();
            // A snapshot fetched 25 hours ago gives 90,000,000 ≥ 86,400,000 and is refreshed. One
            // fetched 1 hour ago is kept unless force is set.
            if (force || (nowTime - requestTime) >= LOAD_INTERVAL) {
                // The stored copy, possibly null, becomes the snapshot at once; the API answer
                // replaces it when it arrives.
                mPermissionEntity = loadPermissionUrisFromSP(userId);
                loadMPermissionUrisFromApi(1, userId);
            }
        } else {
            mPermissionEntity = loadPermissionUrisFromSP(userId);
            loadMPermissionUrisFromApi(1, userId);
        }
    }

    private NewUrlPermissionEntity loadPermissionUrisFromSP(String userId) {
        LogHelper.debug(TAG, "loadPermissionUrisFromSP " + userId);
        String result = UserPreferences.getPreferences(SP_URL_PERMISSION).getString(userId, null);
        if (!TextUtils.isEmpty(result)) {
            return JSON.parseObject(result, NewUrlPermissionEntity.class);
        }
        return null;
    }

    private void savePermissionUrisToSP(String userId, NewUrlPermissionEntity entity) {
        LogHelper.debug(TAG, "savePermissionUrisToSP " + userId);
        String data = JSON.toJSONString(entity);
        UserPreferences.getPreferences(SP_URL_PERMISSION).putString(userId, data);
    }

    private void updatePermissionUris(String userId, NewUrlPermissionEntity entity) {
        LogHelper.debug(TAG, "updatePermissionUris " + userId);
        if (entity == null) {
            return;
        }
        // The stamp is set on arrival, so the 24-hour age counts from the last successful fetch,
        // and it is saved with the entity.
        entity.setRequestTime(System.currentTimeMillis());
        mPermissionEntity = entity;
        savePermissionUrisToSP(userId, entity);
    }

    @Override
    public List<String> getUnauthorizedResources() {
        NewUrlPermissionEntity entity = mPermissionEntity;
        return entity != null ? entity.getUnauthorizedResources() : null;
    }

    @Override
    public boolean hasPermission(String uri) {
        if (!mPermissionCheckSwitch) {
            return true;
        }
        if (TextUtils.isEmpty(uri)) {
            return true;
        }
        NewUrlPermissionEntity entity = mPermissionEntity;
        if (entity == null || entity.getUnauthorizedResources() == null) {
            return true;
        }
        if (entity.isFullAccess()) {
            return true;
        }

        for (String pathName : mCurrentCheckedPathList) {
            if (pathName.equalsIgnoreCase(uri)) {
                return true;
            }
        }

        // Whole-path match ignoring case; a prefix alone does not deny.
        for (String nameStr : entity.getUnauthorizedResources()) {
            if (nameStr.equalsIgnoreCase(uri)) {
                return false;
            }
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
    public void loadModel(final String userId, final boolean force) {
        LogHelper.debug(TAG, "loadModel " + userId);
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // The switch is read before loading, so checks made after this task use the latest
                // config value.
                loadPermissionSwitch();
                loadPermissionUris(userId, force);
            }
        }, "permission");
    }
}
