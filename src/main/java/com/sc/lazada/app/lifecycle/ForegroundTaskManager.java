/*
 * Reloads the logged-in seller's permissions whenever the app returns to the foreground. The
 * shared instance registers a ForegroundReceiver with LocalBroadcastManager for the foreground and
 * background actions that GlobalActivityManager broadcasts. On the foreground action, the receiver
 * calls loadUserPermissions, which asks IRolePermissionService to reload three permission sets.
 * Nothing is reloaded until register has been called, and unregister removes the receiver again.
 */
package com.sc.lazada.app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.permission.role.IRolePermissionService;

import app.context.AppContext2;
import service.ServiceLocator;

/**
 * App 回到前台的时候，执行某项任务的管理器
 */
public class ForegroundTaskManager {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call.
     */
    public static final class ForegroundManagerHolder {
        public static final ForegroundTaskManager INSTANCE = new ForegroundTaskManager();

        public static ForegroundTaskManager getInstance() {
            return INSTANCE;
        }
    }

    public static ForegroundTaskManager getInstance() {
        return ForegroundManagerHolder.getInstance();
    }

    /**
     * register and unregister treat a non-null value as meaning a receiver is currently
     * registered.
     */
    public ForegroundReceiver receiver;

    public static void onAppForeground() {
        loadUserPermissions();
    }

    /**
     * 加载用户权限列表
     */
    public static void loadUserPermissions() {
        // With no logged-in user (empty id), there is nothing to load.
        String sellerId = AppContext2.getLoginInterface().getUserId();
        if (TextUtils.isEmpty(sellerId))
            return;
        IRolePermissionService service = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        // The service may be missing from the locator, in which case the refresh is skipped
        // silently.
        if (service == null)
            return;
        service.loadPermission(sellerId, false);
        service.loadModuleAccess(sellerId, false);
        service.loadNewPermission(sellerId, false);
    }

    public ForegroundTaskManager() {

    }

    public void register(Context context) {
        // Repeated calls are ignored, so this instance registers at most one receiver at a time.
        if (receiver != null)
            return;

        // 注册一个广播接收器
        receiver = new ForegroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_FROM_BACKGROUND_TO_FOREGROUND");
        // The background action is subscribed too, but onReceive acts only on the foreground
        // action.
        intentFilter.addAction("APP_FROM_FOREGROUND_TO_BACKGROUND");

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void unregister(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            // Cleared so a later register call can register a fresh receiver.
            receiver = null;
        }
    }


    public static class ForegroundReceiver extends BroadcastReceiver {

        private ForegroundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("APP_FROM_BACKGROUND_TO_FOREGROUND", intent.getAction())) {
                onAppForeground();
            }
        }
    }
}
